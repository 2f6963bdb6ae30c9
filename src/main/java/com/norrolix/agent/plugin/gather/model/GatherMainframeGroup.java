/*
 * A host group resource whose member hosts are kept in a public list that starts empty.
 */
package com.norrolix.agent.plugin.gather.model;

import java.util.ArrayList;
import java.util.List;

public class GatherMainframeGroup extends GatherResource {
    private static final long serialVersionUID = -5087015240526936919L;

    public List<GatherMainframe> mfList = new ArrayList<GatherMainframe>();
}
