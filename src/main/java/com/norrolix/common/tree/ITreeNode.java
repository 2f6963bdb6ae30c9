package com.norrolix.common.tree;

/**
 * 树节点。
 */
public interface ITreeNode {
}
