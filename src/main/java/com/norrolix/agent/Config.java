/*
 * Holds process-wide agent state in static fields. loadConfig reads a properties file, checks the
 * recognised keys into staticConfig, exits the JVM on any bad value and then derives AGENT_ID. The
 * ID comes from the local IP addresses or from the network hardware addresses, depending on the
 * configured policy. Other methods print the current configuration, build the center HTTP address
 * and load native libraries from java.library.path.
 */
package com.norrolix.agent;

import com.norrolix.agent.share.DMAgentConfigItem;
import com.norrolix.agent.share.DMAgentDynamicConfig;
import com.norrolix.agent.share.DMAgentStaticConfig;
import com.norrolix.agent.share.DMAgentVersion;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.Sigar;

public class Config {

    private static final Log log = LogFactory.getLog(Config.class);

    /**
     * Assigned only by generateAgentId, so it stays null until loadConfig or main has run.
     */
    public static String AGENT_ID;     //agent身份id
    
    public static String DMAGENT_RUNNING_ID;    //agent运行id
    
    public final static DMAgentStaticConfig staticConfig = new DMAgentStaticConfig();//静态配置
    
    public final static DMAgentDynamicConfig dynamicConifg = new DMAgentDynamicConfig();//动态配置
    
    /**
     * Swaps the dynamic settings wholesale through reset, while staticConfig is filled once by
     * loadConfig.
     */
    public static void retsetDynamicConfig(List<DMAgentConfigItem> itemList) {
        Config.dynamicConifg.reset(itemList);
    }
        
    /**
     * Diagnostic entry that prints the derived ID and each local IP. It skips loadConfig, so the
     * ID policy is whatever default DMAgentStaticConfig holds.
     */
    public static void main(String[] args) {
        
        generateAgentId();
        System.out.println(Config.AGENT_ID);
        List<String> ipList = SystemUtil.getLocalIp();
        for(String ip : ipList){
            System.out.println(ip);
        }

    }
    
    private static void generateAgentId(){
        int idGenPolicy = staticConfig.getIdGenPolicy();
        // Policy 1 always hashes the IPs. Any other value tries a MAC first and falls back to IPs
        // when no MAC qualified.
        if(idGenPolicy == 1){
            genIdByIp();
        }else{
            genIdByMac();
            // genIdByMac returns without assigning when it finds no candidate, which leaves
            // AGENT_ID empty on a first call.
            if(StringUtil.isEmpty(Config.AGENT_ID)){
                //根据mac地址无法生成id时按ip生成
                genIdByIp();
            }
        }
    }
    
    /**
     * Gathers candidate MACs through Sigar first and uses the JDK only if Sigar yields none. The
     * greatest string wins.
     */
    private static void genIdByMac(){
        String mac = null;
        List<String> macList = new ArrayList<String>();

        //尝试用sigar获取
        Sigar sigar = new Sigar();
        try{
            String[] ifaces = sigar.getNetInterfaceList();
            for(int i = 0 ; i < ifaces.length ; i++){
                NetInterfaceConfig cfg = sigar.getNetInterfaceConfig(ifaces[i]);
                // Skips interfaces bound to loopback or wildcard addresses, for both IPv4 and IPv6
                // forms.
                if(StringUtil.equals("127.0.0.1", cfg.getAddress()) || StringUtil.equals("::1", cfg.getAddress()) || StringUtil.equals("0.0.0.0", cfg.getAddress()) || StringUtil.equals("::", cfg.getAddress())){
                    continue;
                }
                if((cfg.getFlags() & 8) != 0){
                    continue;
                }
                if(StringUtil.equals("00:00:00:00:00:00", cfg.getHwaddr())){
                    continue;
                }
                // Stripping colons gives the same bare hex form the JDK path produces, e.g.
                // "00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E". Addresses starting with 005056 are
                // dropped in both paths.
                mac = cfg.getHwaddr().replaceAll(":", "");
                if(!mac.startsWith("005056")){
                    macList.add(mac);
                }
            }
        }catch(Throwable e){
            log.error("Generate agent id fail (sigar)!", e);
        }finally{
            sigar.close();
        }
        
        if(macList.size() == 0){
            //尝试用jdk获取
            try{
                List<InetAddress> addressList = SystemUtil.getLocalAddress();
                for(InetAddress address : addressList){
                    mac = StringUtil.bytesToHexString(NetworkInterface.getByInetAddress(address).getHardwareAddress());
                    if(!mac.startsWith("005056")){
                        macList.add(mac);
                    }
                }
            }catch(Throwable e){
                log.error("Generate agent id fail (jdk)!", e);
            }
        }
        if(macList.size() == 0){
            return;
        }
        // A lexicographic sort makes the choice independent of enumeration order, e.g. {"001A2B",
        // "00FF01"} picks "00FF01", since 'F' sorts after '1'.
        String[] macs = macList.toArray(new String[0]);
        Arrays.sort(macs);

        Config.AGENT_ID = macs[macs.length - 1];
    }

    private static void genIdByIp(){
        String[] ips = SystemUtil.getLocalIp().toArray(new String[0]);
        
        Arrays.sort(ips);
        StringBuilder ipSb = new StringBuilder();
        for(String ip : ips){
            ipSb.append(ip);
        }

        Config.AGENT_ID = StringUtil.md5(ipSb.toString());
    }
    

    //加载本地agent配置
    public static void loadConfig(){
        Properties properties = new Properties();
        // The path comes from the config.path system property and defaults to config.properties
        // relative to the working directory.
        String configFilePath = StringUtil.trimToEmpty(System.getProperty("config.path", "config.properties"));
        
        try{
            File agentPropFile = new File(configFilePath);
            FileReader agentPropReader = new FileReader(agentPropFile);
            try{
                properties.load(agentPropReader);
            }finally{
                agentPropReader.close();
            }
        }catch(Exception e){
            log.error("Can't load config file('config.properties'), check file exist and has valid formate!");
            System.exit(0);
        }

        // Unrecognised keys are ignored. A non-numeric value, where Integer.valueOf throws, an
        // empty center setting or a port outside the range lands in the catch, which logs the key
        // and exits.
        for(Object keyObj : properties.keySet()){
            String key = keyObj.toString();
            String value = StringUtil.trimToEmpty(properties.getProperty(key));
            try{
                if(StringUtil.equals(key, "run_mode")){
                    //运行模式
                    int runMode = Integer.valueOf(value);
                    staticConfig.setRunMode(runMode);
                }else if(StringUtil.equals("id_gen_policy", key)){
                    staticConfig.setIdGenPolicy(Integer.valueOf(value));
                }else if(StringUtil.equals(key, "center.url")){
                    //center节点地址
                    if(StringUtil.isEmpty(value)){
                        throw new Exception();
                    }else{
                        staticConfig.setCenterUrl(value);
                    }
                }else if(StringUtil.equals("center.agent_servlet", key)){
                    //center节点的agent servlet
                    if(StringUtil.isEmpty(value)){
                        throw new Exception();
                    }else{
                        staticConfig.setCenterAgentServlet(value);
                    }
                }else if(StringUtil.equals("rmi_port", key)){
                    //agent的rmi端口
                    int rmiPort = Integer.valueOf(value);
                    // Accepts ports 1 through 65534 inclusive.
                    if(rmiPort >= 1 && rmiPort <= 65534){
                        staticConfig.setRmiPort(rmiPort);
                    }else{
                        throw new Exception();
                    }
                }else if(StringUtil.equals("ap_port", key)){
                    //agent的apagent服务监听端口
                    int apPort = Integer.valueOf(value);
                    if(apPort >= 1 && apPort <= 65534){
                        staticConfig.setApPort(apPort);
                    }else{
                        throw new Exception();
                    }
                   
                }
            }catch(Exception e){
                log.error(String.format("Invalid config property %s", key), e);
                System.exit(0);
            }
        }

        // Running this after the loop applies id_gen_policy from the file no matter where that key
        // appears in it.
        generateAgentId();
    }
   
 
    //显示当前配置信息
    public static void show() {
        // Prints the version and ID, then the static and dynamic settings as two tables whose
        // columns are named key and val.
        System.out.println(new StringBuilder("AGENT_VERSION: ").append(DMAgentVersion.getVersionWithBuildDate()).append("   ").append("AGENT_ID: ").append(AGENT_ID).toString());
        
        //静态配置信息
        String fkey = "key";
        String fval = "val";
        String[] fields = new String[]{fkey, fval};
        System.out.println("#StaticConfigure");
        System.out.println(StringUtil.format2Table(staticConfig.getConfigList(fkey, fval), null, fields, -1, true));
        
        //动态配置信息
        System.out.println("#DynamicConfigure");
        System.out.println(StringUtil.format2Table(dynamicConifg.getConfigList(fkey, fval), null, fields, -1, true));
    }

    private static String getCenterHttpUrl(DMAgentStaticConfig staticConfig){
        // Globals combines the base URL and the agent servlet path into the full center address.
        return Globals.getCenterHttpUrl(staticConfig.getCenterUrl(), staticConfig.getCenterAgentServlet());
    }
    
    //获取center的http地址
    public static String getCenterHttpUrl(){
        return getCenterHttpUrl(staticConfig);
    }
    
    //加载库文件
    public static void loadLibrary(String libname) {
        // An empty library path defers to System.loadLibrary. Otherwise the file is looked up in
        // that directory, e.g. libname "sigar" becomes "sigar.dll" when the OS code is 1 and
        // "libsigar.so" otherwise. It is loaded only if it exists, with nothing thrown when it is
        // absent.
        String javaLibraryPath = StringUtil.trimToEmpty(System.getProperty("java.library.path"));
        if(StringUtil.isEmpty(javaLibraryPath)){
            System.loadLibrary(libname);
        }else{
            //1表示windows系统
            if(SystemUtil.getOS() == 1){
                File libFle = new File(javaLibraryPath, libname + ".dll");
                if(libFle.exists()){
                    System.load(libFle.getPath());
                }
            }else{
                File libFle = new File(javaLibraryPath, "lib" + libname + ".so");
                if(libFle.exists()){
                    System.load(libFle.getPath());
                }
            }
        }
    }


}
