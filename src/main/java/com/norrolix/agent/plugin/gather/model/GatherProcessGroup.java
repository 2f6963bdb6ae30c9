/*
 * A process group resource whose member processes are kept in a public list that starts empty.
 */
package com.norrolix.agent.plugin.gather.model;

import java.util.ArrayList;
import java.util.List;

public class GatherProcessGroup extends GatherResource {
    private static final long serialVersionUID = -8027005398347303963L;

    public List<GatherProcess> processList = new ArrayList<GatherProcess>();
}
