/*
 * Holds one club row as plain fields, each with a getter and a setter; the fields are named after
 * the CLUB table's columns, and nothing is checked or derived. DatabaseConstrant's default builder
 * fills clubid, name, length, lie, loft, torque, head, shaft and both scales. It leaves key,
 * clubset, type, kick, flex and userkey at 0 or null until they are set.
 */
package com.welralio.itrainer.db;

/**
 * Plain holder for one row of the CLUB table: a user's club, in a club set. Angles are radians.
 * clubid "p1" is the putter.
 */
public class Club {
	  /**
	   * A short code as in DatabaseConstrant's list, for example "w1" for the driver.
	   */
	  private String clubid;
	  /**
	   * The club set this club is in, stored as an int in CLUB.clubset.
	   */
	  private int clubset;
	  private String flex;
	  /**
	   * Mass in grams, as in DatabaseConstrant; the default driver head is 200.
	   */
	  private float head;
	  /**
	   * Primary key of the CLUB row; 0 until set.
	   */
	  private int key;
	  private int kick;
	  /**
	   * Inches, as in DatabaseConstrant; the default driver is 45.0.
	   */
	  private float length;
	  /**
	   * The default builder sets lie, loft and torque by multiplying degree values by
	   * Const.DEG_2_RAD.
	   */
	  private float lie;
	  private float loft;
	  private String name;
	  /**
	   * Both scales start at 1 for the default clubs.
	   */
	  private float scale;
	  private float scale_chs;
	  private float shaft;
	  private float torque;
	  /**
	   * 0 until set; the default builder leaves it unset.
	   */
	  private int type;
	  /**
	   * The owning user's key, kept apart from clubset.
	   */
	  private int userkey;

	  /**
	   * Leaves the fields at their initial values; use the setters to fill them.
	   */
	  public Club()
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

	  public String getClubid()
	  {
	    return this.clubid;
	  }

	  public void setClubid(String clubid)
	  {
	    this.clubid = clubid;
	  }

	  public int getClubset()
	  {
	    return this.clubset;
	  }

	  public void setClubset(int clubset)
	  {
	    this.clubset = clubset;
	  }

	  public int getType()
	  {
	    return this.type;
	  }

	  public void setType(int type)
	  {
	    this.type = type;
	  }

	  public float getLength()
	  {
	    return this.length;
	  }

	  public void setLength(float length)
	  {
	    this.length = length;
	  }

	  public float getLie()
	  {
	    return this.lie;
	  }

	  public void setLie(float lie)
	  {
	    this.lie = lie;
	  }

	  public float getLoft()
	  {
	    return this.loft;
	  }

	  public void setLoft(float loft)
	  {
	    this.loft = loft;
	  }

	  public float getTorque()
	  {
	    return this.torque;
	  }

	  public void setTorque(float torque)
	  {
	    this.torque = torque;
	  }

	  public float getHead()
	  {
	    return this.head;
	  }

	  public void setHead(float head)
	  {
	    this.head = head;
	  }

	  public float getShaft()
	  {
	    return this.shaft;
	  }

	  public void setShaft(float shaft)
	  {
	    this.shaft = shaft;
	  }

	  public float getScale()
	  {
	    return this.scale;
	  }

	  public void setScale(float scale)
	  {
	    this.scale = scale;
	  }

	  public float getScale_chs()
	  {
	    return this.scale_chs;
	  }

	  public void setScale_chs(float scale_chs)
	  {
	    this.scale_chs = scale_chs;
	  }

	  public int getKick()
	  {
	    return this.kick;
	  }

	  public void setKick(int kick)
	  {
	    this.kick = kick;
	  }

	  public String getFlex()
	  {
	    return this.flex;
	  }

	  public void setFlex(String flex)
	  {
	    this.flex = flex;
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
