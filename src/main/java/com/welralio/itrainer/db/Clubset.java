package com.welralio.itrainer.db;

/**
 * Plain holder for one row of the CLUBSET table: a named set of a user's clubs.
 */
public class Clubset {
	  /**
	   * Key and userkey stay 0 until set. The table does not generate keys, and userkey is the
	   * owning USER row.
	   */
	  private int key;
	  private String name;
	  private int userkey;

	  /**
	   * Leaves the fields at their initial values; use the setters to fill them.
	   */
	  public Clubset()
	  {
	  }

	  public int getKey()
	  {
	    return this.key;
	  }

	  public void setKey(int key)
	  {
	    this.key = key;
	  }

	  public String getName()
	  {
	    return this.name;
	  }

	  public void setName(String name)
	  {
	    this.name = name;
	  }

	  public int getUserkey()
	  {
	    return this.userkey;
	  }

	  public void setUserkey(int userkey)
	  {
	    this.userkey = userkey;
	  }
}
