/*
 * Replacement for the maker's outside general-library class hob.tools.HashtableResourceBundle.
 * A java.util.ResourceBundle (JDK) kept in a Hashtable: a subclass fills it in getContents() with
 * put(key, value). The contents are built once, on first use. Subclasses need a public no-arg
 * constructor, because ResourceBundle.getBundle creates them by reflection.
 */
package hob.tools;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class HashtableResourceBundle
	extends	ResourceBundle
	{
	private		Hashtable<String, Object>	htContents;
	private		boolean						bFilling;

	/**
	 * Fills the bundle by calling put(key, value) for every entry.
	 */
	protected abstract
void getContents();

	/**
	 * Stores one entry; meant to be called from getContents(). Null keys or values are ignored.
	 */
	protected
void put(
			String	szKey,
			Object	objValue
			)
		{
		if ((szKey == null) || (objValue == null))
			return;
		synchronized (this)
			{
			if (htContents == null)
				htContents = new Hashtable<String, Object>();
			htContents.put(szKey, objValue);
			}
		}

	/**
	 * Entry of this bundle only (the parent chain is searched by ResourceBundle.getObject).
	 */
	protected
Object handleGetObject(
			String	szKey
			)
		{
		if (szKey == null)
			throw	new NullPointerException();
		return	loadContents().get(szKey);
		}

	/**
	 * Keys of this bundle and of its parents.
	 */
	public
Enumeration<String> getKeys()
		{
		Set<String> setKeys = new HashSet<String>(loadContents().keySet());
		if (parent != null)
			{
			Enumeration<String> enumPar = parent.getKeys();
			while (enumPar.hasMoreElements())
				setKeys.add(enumPar.nextElement());
			}
		return	Collections.enumeration(setKeys);
		}

	protected
Set<String> handleKeySet()
		{
		return	new HashSet<String>(loadContents().keySet());
		}

	// Fills the table once; later calls return it as it is.
	private synchronized
Hashtable<String, Object> loadContents()
		{
		if ((htContents == null) && !bFilling)
			{
			bFilling = true;
			try
				{
				getContents();
				}
			finally
				{
				bFilling = false;
				}
			if (htContents == null)
				htContents = new Hashtable<String, Object>();
			}
		return	(htContents != null) ? htContents : new Hashtable<String, Object>();
		}
	}
