/*
 * Maps keys to values with two parallel Vectors: the value for the key at index i sits at index i
 * of the second vector. Lookups scan linearly using equals, and keys keep their insertion order.
 */
package com.welralio.itrainer.utils;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

public class ADictionary<K,V> extends Dictionary<K,V>
{
	private Vector<K> keys=new Vector<K>();
	private Vector<V> elements=new Vector<V>();
	@Override
	public Enumeration<V> elements() {
		return elements.elements();
	}

	@Override
	public V get(Object key) {
		int i=keys.indexOf(key);
		if (i==-1)
		{
			return null;
		}
		return elements.get(i);
	}

	@Override
	public boolean isEmpty() {
		return keys.size()==0;
	}

	@Override
	public Enumeration<K> keys() {
		return keys.elements();
	}

	@Override
	public V put(K key, V value) {
		V result;
		// An existing key has its value replaced in place, so order and size stay the same and the
		// old value is returned.
		int i=keys.indexOf(key);
		if (i!=-1)
		{
			result = elements.elementAt(i);
			elements.setElementAt(value, i);
		}else
		{
			keys.addElement(key);
			elements.addElement(value);
			result=null; // previously there is no value for this key
		}
		return result;
	}

	@Override
	public V remove(Object key) {
		V result;
		int i=keys.indexOf(key);
		if (i!=-1)
		{
			result = elements.elementAt(i);
			// Both vectors must lose the same index together, or every later key would pair with
			// the wrong value.
			keys.removeElementAt(i);
			elements.removeElementAt(i);
		}else
		{
			result=null; // previously there is no value for this key
		}
		return result;
	}

	@Override
	public int size() {
		return keys.size();
	}
	
	public void clearAllElement()
	{
		if (keys.size()>0)
		{
			keys.removeAllElements();
		}
		if (elements.size()>0)
		{
			elements.removeAllElements();
		}
	}
}
