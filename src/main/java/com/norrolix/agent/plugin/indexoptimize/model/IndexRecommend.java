/*
 * Serializable value holder for one index recommendation: the schema, the table or view, the
 * existing index and the suggested index, all kept as strings. equals and hashCode both use all
 * four fields, so records with the same four values match in hash-based collections. valueOf casts
 * an arbitrary object and gives null for anything that is not an IndexRecommend, including null.
 */
package com.norrolix.agent.plugin.indexoptimize.model;

import com.norrolix.common.cutil.CStringUtil;

import java.io.Serializable;
import java.util.Objects;

public class IndexRecommend implements Serializable {

	private static final long serialVersionUID = 7818742299073515559L;

	/** 用户名 */
    private String schemaName;
	    
	/** 对象名 */
    private String tableOrViewName;

	/** 存在的索引 */
    private String existIndex;
	    
	/** 修改建议 */
    private String recommendIndex;

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getTableOrViewName() {
		return tableOrViewName;
	}

	public void setTableOrViewName(String tableOrViewName) {
		this.tableOrViewName = tableOrViewName;
	}

	public String getExistIndex() {
		return existIndex;
	}

	public void setExistIndex(String existIndex) {
		this.existIndex = existIndex;
	}

	public String getRecommendIndex() {
		return recommendIndex;
	}

	public void setRecommendIndex(String recommendIndex) {
		this.recommendIndex = recommendIndex;
	}
	
    /**
     * Returns the same instance cast, not a copy; callers must handle the null result.
     */
    public static IndexRecommend valueOf(Object object) {
        if (object instanceof IndexRecommend) {
            return (IndexRecommend) object;
        } else {
            return null;
        }
    }
    
    /**
     * Objects.hash accepts null fields, so a partly filled record still hashes; it stays
     * consistent with equals because both read the same four fields.
     */
    public int hashCode() {
        return Objects.hash(schemaName, tableOrViewName, existIndex, recommendIndex);
    }
    
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj == this) {
			return true;
		} else if (!(obj instanceof IndexRecommend)) {
			return false;
		}

		IndexRecommend indexRecommend = (IndexRecommend) obj;
		// All four fields must match; one differing field, such as only the recommended index,
		// makes the records unequal.
		if (CStringUtil.equals(indexRecommend.getSchemaName(), schemaName)
		&& CStringUtil.equals(indexRecommend.getTableOrViewName(), tableOrViewName)
		&& CStringUtil.equals(indexRecommend.getExistIndex(), existIndex)
		&& CStringUtil.equals(indexRecommend.getRecommendIndex(), recommendIndex)) {
			return true;
		}
		return false;
	}

}
