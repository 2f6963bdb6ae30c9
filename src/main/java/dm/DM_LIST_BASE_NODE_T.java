/*
 * Presents an intrusive doubly linked list as a java.util.List: each element is itself a
 * DM_LIST_NODE_T whose prev and next fields carry the links, while start, end and count describe
 * the chain. Reads walk from OMG.DM_LIST_GET_FIRST through OMG.DM_LIST_GET_NEXT, so indexing costs
 * a walk from the head. Appends and removals go through OMG helpers, whereas the positional
 * inserts and the bulk splices rewrite links and count in place, so every element passed in must
 * be castable to DM_LIST_NODE_T.
 */
package dm;

import java.sql.SQLException;
import java.util.AbstractList;
import java.util.Collection;

@SuppressWarnings({"rawtypes","unchecked"})
public class DM_LIST_BASE_NODE_T<T> extends AbstractList<T>{
	public int count;
	public T start;
	public T end;
	/**
	 * 将错误码包装为运行时异常抛出
	 * @param errcode 错误码
	 */
	public void pts_exception(int errcode) {
		// The error code becomes both the message suffix and the vendor code, with an empty
		// SQLState; the method never returns normally.
		SQLException e=new SQLException("toString error:"+errcode,"",errcode);
		throw new RuntimeException(e);
	}

	@Override
	public T get(int index) {
		T begin = (T) OMG.DM_LIST_GET_FIRST(this);
		int i =0;
		while(begin!=null) {
			if(i==index) {
				return begin;
			}
			begin = (T) OMG.DM_LIST_GET_NEXT((DM_LIST_NODE_T)begin);
			++i;
		}
		// An index outside the chain yields null instead of an IndexOutOfBoundsException.
		return null;
	}

	@Override
	public boolean add(T e) {
		OMG.DM_LIST_ADD_LAST(this, (DM_LIST_NODE_T)e);
		return true;
	}
	@Override
	public void add(int index, T element) {
		if(index>count||index<0) {
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "+count);
		}
		if(count==0||index==count) {//有可能是列表尾部追加的情况
			OMG.DM_LIST_ADD_LAST(this, (DM_LIST_NODE_T)element);
			return;
		}
		
		DM_LIST_NODE_T begin = OMG.DM_LIST_GET_FIRST(this);
		int i=0;
		// Inserts before the node at index: for A,B,C and add(1,X), begin stops at B, X takes prev
		// A and next B, then A.next and B.prev become X, giving A,X,B,C.
		while (begin != null) {
			if(i==index) {
				count++;
				DM_LIST_NODE_T _e=(DM_LIST_NODE_T)element;//新增节点
				_e.prev=begin.prev;
				_e.next=begin;
				if(begin.prev!=null) {
					((DM_LIST_NODE_T)begin.prev).next=element;
				}else {
					start=element;
				}
				begin.prev = element;
				break;
			}
			begin = OMG.DM_LIST_GET_NEXT(begin);
			++i;
		}
	}
	@Override
	public boolean addAll(Collection<? extends T> c) {
		// Only the first and last elements of c have links written, so the elements of c must
		// already be linked to one another; an empty c changes nothing, and a one-element c runs
		// both branches.
		int i=0;
		int len=c.size();
		for(T el:c) {
			count++;
			if(i==0) {
				DM_LIST_NODE_T e=(DM_LIST_NODE_T)el;
				e.prev = end;
				if(end!=null) {
					((DM_LIST_NODE_T)end).next=el;
				}
				if(start==null) {
					start = el;
				}
			}
			if(i==len-1) {
				DM_LIST_NODE_T e=(DM_LIST_NODE_T)el;
				e.next = null;
				end = el;
			}
			i++;
		}
		return true;
	}
	@Override
	public boolean addAll(int index,Collection<? extends T> c) {
		if(index>count||index<0) {
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "+count);
		}
		if(count==0||index==count) {//有可能是列表尾部追加的情况
			addAll(c);
			return true;
		}
		DM_LIST_NODE_T begin = OMG.DM_LIST_GET_FIRST(this);
		int i=0;
		while(begin!=null) {
			if(i==index) {
				int ii=0;
				int len=c.size();
				//开始加入集合
				for(T el:c) {
					count++;
					if(ii==0) {
						DM_LIST_NODE_T e=(DM_LIST_NODE_T)el;
						e.prev = begin.prev;
						if(begin.prev!=null) {
							((DM_LIST_NODE_T)begin.prev).next=el;
						}else {
							start = el;
						}
					}
					//开始衔接
					if(ii==len-1) {
						DM_LIST_NODE_T e=(DM_LIST_NODE_T)el;
						e.next = begin;
						begin.prev = el;
					}
					ii++;
				}
				break;
			}
			begin = OMG.DM_LIST_GET_NEXT(begin);
			i++;
		}
		return true;
	}

	@Override
	public T remove(int index) {
		// An index equal to count passes this check, finds no node in the walk and returns null.
		if(index>count||index<0) {
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "+count);
		}
		DM_LIST_NODE_T begin = OMG.DM_LIST_GET_FIRST(this);
		DM_LIST_NODE_T oldNode=null;
		int i=0;
		while(begin!=null) {
			if(i==index) {
				oldNode=begin;
				OMG.DM_LIST_REMOVE(this, begin);
				break;
			}
			begin = OMG.DM_LIST_GET_NEXT(begin);
			++i;
		}
		return (T) oldNode;
	}

	@Override
	public boolean remove(Object o) {
		boolean exist=false;
		if(o==null) {
			return false;
		}
		DM_LIST_NODE_T begin = OMG.DM_LIST_GET_FIRST(this);
		while(begin!=null) {
			// Matches by identity, not equals.
			if(o==begin) {
				exist=true;
				break;
			}
			begin = OMG.DM_LIST_GET_NEXT(begin);
		}
		if(!exist) {
			return false;
		}
		OMG.DM_LIST_REMOVE(this, (DM_LIST_NODE_T)o);
		return true;
	}
	
	@Override
	public int size() {
		return count;
	}
}
