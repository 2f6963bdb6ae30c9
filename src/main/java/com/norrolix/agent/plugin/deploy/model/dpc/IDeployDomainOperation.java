/*
 * Lets a domain object carry a DomainOperation and a source object, with default helpers that
 * describe, test and reverse the operation.
 */
package com.norrolix.agent.plugin.deploy.model.dpc;

public interface IDeployDomainOperation<E> {

    E getSource();

    void setSource(E source);

    DomainOperation getOperation();

    void setOperation(DomainOperation operation);

    /**
     * 获取操作描述
     */
    default String getOperationText() {
        return getOperation().getDesc();
    }

    /**
     * 将当前操作反转：新增变为删除，删除和自动删除变为新增
     */
    default void reversalOperation() {
        // Both deletion kinds become ADD, so reversing twice turns AUTO_DELETE into DELETE instead
        // of restoring it; NULL is left unchanged.
        switch (getOperation()) {
            case ADD:
                setOperation(DomainOperation.DELETE);
                break;
            case DELETE:
            case AUTO_DELETE:
                setOperation(DomainOperation.ADD);
                break;
            default:
                break;
        }
    }

    default boolean isOperation(DomainOperation operation) {
        if (getOperation() == operation) {
            return true;
        }
        return false;
    }

    default boolean isDelete() {
        // Treats AUTO_DELETE as a deletion too, which isOperation(DELETE) does not.
        if (getOperation() == DomainOperation.DELETE || getOperation() == DomainOperation.AUTO_DELETE) {
            return true;
        }
        return false;
    }

    /**
     * 是否有操作
     */
    boolean isOperated();

    /**
     * 部署域数据操作
     */
    public enum DomainOperation {
        /**
         * 空白，原始
         */
        NULL(""),
        /**
         * 新建
         */
        ADD("新增"),
        /**
         * 删除
         */
        DELETE("删除"),
        /**
         * 自动删除
         */
        AUTO_DELETE("自动删除"),;

        String desc;

        DomainOperation(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

}
