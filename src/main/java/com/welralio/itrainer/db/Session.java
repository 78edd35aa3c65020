package com.welralio.itrainer.db;

/**
 * Plain holder for one row of the SESSION table.
 */
public class Session {
	  /**
	   * The field names match the SESSION columns. key and userkey stay 0 until set.
	   */
	  private String brief;
	  private int key;
	  private int userkey;

	  /**
	   * Leaves the fields at their initial values; use the setters to fill them.
	   */
	  public Session()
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

	  public String getBrief()
	  {
	    return this.brief;
	  }

	  public void setBrief(String brief)
	  {
	    this.brief = brief;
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
