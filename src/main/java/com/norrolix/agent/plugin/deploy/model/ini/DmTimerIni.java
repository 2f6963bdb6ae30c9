/*
 * Keeps timer sections as an ordered map from timer name to that section's raw lines, in
 * first-insertion order of names. setKeyValues fills the map from file lines, and setContentByName
 * replaces one section. The readers rebuild either plain text or key/value rows from the same map.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.common.cutil.CStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DmTimerIni extends BaseIni {

  private static final long serialVersionUID = -4904821555606723112L;
  // timer name -> lines of its section
  private Map<String, List<String>> keyValues = new LinkedHashMap<>(4);

  public DmTimerIni() {
    super(INI.IniType.DMTIMER);
  }

  public List<String> getTimerNames() {
    return keyValues.keySet().stream().collect(Collectors.toList());
  }

  public boolean timerExist(String name) {
    return keyValues.containsKey(name);
  }

  public String getContentByName(String name) {
    if (CStringUtil.isEmpty(name))
      return "";
    List<String> list = keyValues.get(name);
    if (list == null || list.size() == 0)
      return "";
    return CStringUtil.join(list.toArray(), "\n");
  }

  public String getWholeContent() {
    StringBuilder sb = new StringBuilder();
    keyValues.forEach((k, v) -> {
      sb.append(k).append("\n");
      v.forEach(line -> sb.append(line).append("\n"));
    });
    return sb.toString();
  }

  /**
   * Removing oldName first lets a rename drop the old entry. When name equals oldName, the entry
   * is reinserted at the end of the iteration order. The stored list comes from Arrays.asList and
   * cannot grow.
   */
  public void setContentByName(String name, String oldName, String content) {
    keyValues.remove(oldName);
    keyValues.put(name, Arrays.asList(content.split("\n")));
  }

  @Override
  protected List<String[]> getKeyParamList(BaseDeployEp ep) {
    return null;
  }

  @Override
  protected List<String[]> getNodeParamList(BaseDeployEp ep) {
    List<String[]> result = new ArrayList<>(keyValues.size());
    for (Map.Entry<String, List<String>> entry : keyValues.entrySet()) {
      result.add(new String[] {"[" + entry.getKey() + "]"});
      for (String s : entry.getValue()) {
        // Lines without '=' are left out. split with a limit of 2 keeps any further '=' inside the
        // value.
        if (!s.contains("="))
          continue;
        result.add(s.split("=", 2));
      }
    }
    return result;
  }

  public void setKeyValues(List<String> value) {
    if (value == null || value.size() == 0)
      return;
    String curName = null;
    for (String line : value) {
      line = line.trim();
      if (line == null || line.length() == 0)
        continue;
      if (line.startsWith("[") && line.contains("]")) {
        curName = line.substring(1, line.indexOf("]"));
        // A repeated header starts its section over with an empty list, discarding the lines
        // gathered so far.
        keyValues.put(curName, new ArrayList<>());
        continue;
      }
      // Lines before the first header find no list, because no null key is ever stored, so they
      // are dropped.
      List<String> list = keyValues.get(curName);
      if (list != null)
        list.add(line);
    }
  }

}
