/*
 * A database object tied to a schema. The schema name and schema ID accessors fall back to an
 * empty string when no schema is set, and the full name is the schema's full name, a dot, then the
 * object's own full name.
 */
package com.norrolix.agent.plugin.indexoptimize.model;

public class Table extends DatabaseObject {
	private static final long serialVersionUID = -1332845081963865026L;
	
	private Schema schema;

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public String getSchemaName() {
        return schema != null ? schema.getName() : "";
    }

	public String getSchemaId() {
		return schema != null ? schema.getId() : "";
	}

    /**
     * Requires a schema: schema.getFullName() is called without the null check that the accessors
     * use.
     */
    @Override
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        fullName.append(schema.getFullName());
        fullName.append(".");
        fullName.append(super.getFullName());
        return fullName.toString();
    }
}
