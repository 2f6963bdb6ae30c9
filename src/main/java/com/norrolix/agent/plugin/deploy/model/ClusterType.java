/*
 * Describes a cluster's deployment kind as an int of bit flags plus an optional category. It
 * converts that kind to and from config strings, group-type codes and display names. DW_4_0 kinds
 * may combine flags, such as TYPE_DSC|TYPE_REALTIME. equals and hashCode compare only the flags
 * and the category, and id is taken from that hash at construction.
 */
package com.norrolix.agent.plugin.deploy.model;

import java.util.Objects;

public class ClusterType extends BaseModel {

	private static final long serialVersionUID = 4247471134402001579L;
	
	/**
	 * Single-bit flags, so combinations stay distinguishable, e.g. TYPE_DSC|TYPE_TIMELY =
	 * 0x04|0x10 = 0x14, and the is* tests can mask them.
	 */
	public static final int TYPE_DB = 0x01;
	public static final int TYPE_MPP = 0x02;
	public static final int TYPE_DSC = 0x04;
	public static final int TYPE_REALTIME = 0x08;
	public static final int TYPE_TIMELY = 0x10;
	public static final int TYPE_DPC = 0x20;
	public static final int TYPE_MCOPY = 0x40;
	public static final int TYPE_GRPMON = 0x80;

	private long id;
	private int clusterType;	//配置文件中的type
	private DeployTypeCategory category;
	
	public ClusterType() {
		// The id is the hash of type and category, so equal cluster types share it.
		this.id = this.hashCode();
	}
	
	public ClusterType(DeployTypeCategory category, int clusterType) {
		this();
		this.category = category;
		this.clusterType = clusterType;
		// Recomputed because the hash taken in this() saw only the defaults, type 0 and a null
		// category.
		this.id = this.hashCode();
	}
	
	public String getName() {
		return getClusterTypeName(this);
	}
	
	public static String getClusterTypeName(ClusterType clusterType) {
		int type = clusterType.getType();
		DeployTypeCategory category = clusterType.getCategory();
		// No category: only exact single-flag values have names.
		if(category==null) {
			switch(type) {
			case TYPE_DB: return "单实例";
			case TYPE_MPP: return "大规模并行处理";
			case TYPE_DSC: return "数据共享";
			case TYPE_MCOPY: return "多副本";
			case TYPE_DPC: return "分布式";
			case TYPE_GRPMON: return "组监视器";
			default: break;
			}
		} else if(category.equals(DeployTypeCategory.DW_4_0)) {
			switch(type) {
			case TYPE_MPP: return "大规模并行处理主备";
			case TYPE_REALTIME: return "实时主备";
			case TYPE_TIMELY: return "读写分离";
			case TYPE_DSC: 
			case TYPE_DSC|TYPE_REALTIME: 
			case TYPE_DSC|TYPE_TIMELY: 
				return "数据共享主备";
			default: break;
			}
		} else {
			// Other categories test bits in this order, so MPP wins over REALTIME, e.g. 0x0A takes
			// the MPP name followed by the category name in parentheses.
			if((type & TYPE_MPP) == TYPE_MPP) {
				return "大规模并行处理" + "(" + category.getName() + ")";
			} else if((type & TYPE_REALTIME) == TYPE_REALTIME) {
				return "实时主备" + "(" + category.getName() + ")";
			} else if((type & TYPE_TIMELY) == TYPE_TIMELY) {
				return "读写分离" + "(" + category.getName() + ")";
			}
		}
		// Unmatched combinations give an empty string rather than an exception.
		return "";
	}
	
	public static ClusterType parseFromGroupType(String groupType) {
		// A null code throws NullPointerException from the string switch; "OTHER" and unknown
		// codes give null.
		switch (groupType) {
		case "DB": return new ClusterType(null, TYPE_DB); 
		case "MPP": return new ClusterType(null, TYPE_MPP); 
		case "DSC": return new ClusterType(null, TYPE_DSC); 
		case "MCOPY": return new ClusterType(null, TYPE_MCOPY); 
		case "DPC": return new ClusterType(null, TYPE_DPC); 
		// DW and RW map to the non-DSC DW_4_0 kinds 0x08 and 0x10.
		case "DW": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_REALTIME); 
		case "RW": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_TIMELY); 
		case "OTHER": return null; 
		}
		
		return null;
	}
	
	public static String convertToGroupType(ClusterType cluterType) {
		int type = cluterType.getType();
		// DSC-based DW_4_0 kinds are handled first; any other value falls into the category-blind
		// switch below.
		if(DeployTypeCategory.DW_4_0.equals(cluterType.getCategory())) {
			switch(type) {
			case TYPE_DSC:
			case TYPE_DSC|TYPE_REALTIME:
				return "DW";	
			case TYPE_DSC|TYPE_TIMELY:
				return "RW";			
			}
		} 
		// The category is ignored here, so (DW_4_0, TYPE_REALTIME) from parseFromGroupType("DW")
		// maps back to "DW", (DW_4_0, TYPE_MPP) to "MPP", and TYPE_GRPMON to "OTHER".
		switch(type) {
		case TYPE_DB: return "DB";
		case TYPE_MPP: return "MPP";
		case TYPE_DSC: return "DSC";
		case TYPE_MCOPY: return "MCOPY";
		case TYPE_DPC: return "DPC";
		case TYPE_REALTIME:
		case TYPE_DSC|TYPE_REALTIME:
			return "DW";
		case TYPE_TIMELY:
		case TYPE_DSC|TYPE_TIMELY:
			return "RW";
			
		default: return "OTHER";
		}
	}
	
	public static String toString(ClusterType type) {
		// Inverse of parseFromString: each string returned here parses back to an equal
		// ClusterType; other categories or values throw.
		if(type.getCategory() == null) {
			switch(type.getType()) {
			case TYPE_DB: return "db";
			case TYPE_MPP: return "mpp";
			case TYPE_DSC: return "dsc";
			case TYPE_MCOPY: return "mcopy";
			case TYPE_DPC: return "dpc";
			case TYPE_GRPMON: return "grpmon";
			default:
				break;
			}
		} else if(type.getCategory().equals(DeployTypeCategory.DW_4_0)) {
			switch(type.getType()) {
			case TYPE_MPP: return "dw_mpp";
			case TYPE_DSC: return "dw_dsc";
			case TYPE_REALTIME: return "dw_realtime";
			case TYPE_DSC|TYPE_REALTIME: return "dw_dsc_realtime";
			case TYPE_TIMELY: return "dw_timely";
			case TYPE_DSC|TYPE_TIMELY: return "dw_dsc_timely";			
			default:
				break;
			}
		}
		
		throw new RuntimeException("unrecognized deploy type!");
	}
	
	/**
	 * 判断用户在配置文件填写的集群类型
	 */
	public static ClusterType parseFromString(String typeStr){
		// Case-sensitive; a null typeStr throws NullPointerException from the switch, and any
		// other unmatched value throws a RuntimeException naming it.
		switch(typeStr){
		case "db": return new ClusterType(null, TYPE_DB);
		case "mpp": return new ClusterType(null, TYPE_MPP);
		case "dsc": return new ClusterType(null, TYPE_DSC);
		case "mcopy": return new ClusterType(null, TYPE_MCOPY);
		case "dpc": return new ClusterType(null, TYPE_DPC);
		case "dw_mpp": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_MPP);
		case "dw_dsc": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_DSC);
		case "dw_realtime": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_REALTIME);
		case "dw_dsc_realtime": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_DSC|TYPE_REALTIME);
		case "dw_timely": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_TIMELY);
		case "dw_dsc_timely": return new ClusterType(DeployTypeCategory.DW_4_0, TYPE_DSC|TYPE_TIMELY);	
		case "grpmon": return new ClusterType(null, TYPE_GRPMON);
		}
		
		StringBuilder sb = new StringBuilder("type (");
		sb.append(typeStr);
		sb.append(") in config file is not supported!");
		
		throw new RuntimeException(sb.toString());
	}
	
	public long getId() {
		return id;
	}

	public int getType() {
		return clusterType;
	}

	public void setType(int clusterType) {
		this.clusterType = clusterType;
	}
	
	public DeployTypeCategory getCategory() {
		return category;
	}

	public void setCategory(DeployTypeCategory category) {
		this.category = category;
	}

	@Override
	public boolean equals(Object obj) {
		// A null or non-ClusterType argument falls back to Object.equals, which is false for
		// anything but this object.
		if(obj == null || !(obj instanceof ClusterType)) {
			return super.equals(obj);
		}
		ClusterType other = (ClusterType)obj;
		if(this.clusterType != other.getType()) {
			return false;
		}
		// Categories compare with equals when this one has a category; otherwise both must be
		// null.
		if(this.category != null) {
			return this.category.equals(other.getCategory());
		} else {
			if(other.getCategory() == null) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal instances hash alike.
		return Objects.hash(clusterType, category);
	}
	
	public boolean isDb() {
		if((clusterType&TYPE_DB) == TYPE_DB) {
			return true;
		}
		return false;
	}
	
	public boolean isDsc() {
		// True whenever the DSC bit is set, alone or combined, e.g. 0x0C makes both isDsc and
		// isRealtime true.
		if((clusterType&TYPE_DSC) == TYPE_DSC) {
			return true;
		}
		return false;
	}
		
	public boolean isMpp() {
		if((clusterType&TYPE_MPP) == TYPE_MPP) {
			return true;
		}
		return false;
	}
	
	public boolean isDpc() {
		if((clusterType&TYPE_DPC) == TYPE_DPC) {
			return true;
		}
		return false;
	}
	
	public boolean isMcopy() {
		if((clusterType&TYPE_MCOPY) == TYPE_MCOPY) {
			return true;
		}
		return false;
	}
	
	public boolean isDw() {
		// Depends only on the category, not on the type bits.
		if(category != null && category.equals(DeployTypeCategory.DW_4_0)) {
			return true;
		}
		return false;
	}
	
	public boolean isRealtime() {
		if((clusterType&TYPE_REALTIME) == TYPE_REALTIME) {
			return true;
		}
		return false;
	}
	
	public boolean isTimely() {
		if((clusterType&TYPE_TIMELY) == TYPE_TIMELY) {
			return true;
		}
		return false;
	}
	
	public boolean isGrpMon() {
		if((clusterType&TYPE_GRPMON) == TYPE_GRPMON) {
			return true;
		}
		return false;
	}
	
}
