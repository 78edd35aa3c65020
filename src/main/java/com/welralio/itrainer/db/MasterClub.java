/*
 * Holds one club's settings as a mutable record of fourteen fields, each with a plain getter and
 * setter, and has no logic, checks or equality of its own. An instance is either built empty and
 * filled through setters, or built with the eight-argument constructor and given its other six
 * fields through setters afterwards.
 */
package com.welralio.itrainer.db;

public class MasterClub {
	  private String clubid;
	  private String flex;
	  private float head;
	  private int key;
	  private int kick;
	  private float length;
	  private float lie;
	  private float loft;
	  private String name;
	  private float scale;
	  private float scale_chs;
	  private float shaft;
	  private float torque;
	  private int userkey;

	  /**
	   * Leaves every float and int at 0 and clubid, flex and name null, so an instance can be
	   * created first and then filled one field at a time.
	   */
	  public MasterClub()
	  {
	  }

	  /**
	   * The parameter names differ from the field names: shaftLength goes to length, lieAngle to
	   * lie, loftAngle to loft, torqueAngle to torque, headMass to head and shaftMass to shaft.
	   * Flex, key, kick, scale, scale_chs and userkey are not set here and stay null or 0.
	   */
	  public MasterClub(String clubid, String name, float shaftLength, float lieAngle, float loftAngle, float torqueAngle, float headMass, float shaftMass)
	  {
	    this.clubid = clubid;
	    this.name = name;
	    this.length = shaftLength;
	    this.lie = lieAngle;
	    this.loft = loftAngle;
	    this.torque = torqueAngle;
	    this.head = headMass;
	    this.shaft = shaftMass;
	  }

	  public String getClubid()
	  {
	    return this.clubid;
	  }

	  public void setClubid(String clubid)
	  {
	    this.clubid = clubid;
	  }

	  public String getFlex()
	  {
	    return this.flex;
	  }

	  public void setFlex(String flex)
	  {
	    this.flex = flex;
	  }

	  public float getHead()
	  {
	    return this.head;
	  }

	  public void setHead(float head)
	  {
	    this.head = head;
	  }

	  /**
	   * Key and userkey read 0 until a setter runs, so this class alone cannot tell a stored 0
	   * from a value that was never set.
	   */
	  public int getKey()
	  {
	    return this.key;
	  }

	  public void setKey(int key)
	  {
	    this.key = key;
	  }

	  public int getKick()
	  {
	    return this.kick;
	  }

	  public void setKick(int kick)
	  {
	    this.kick = kick;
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

	  public String getName()
	  {
	    return this.name;
	  }

	  public void setName(String name)
	  {
	    this.name = name;
	  }

	  public float getScale()
	  {
	    return this.scale;
	  }

	  public void setScale(float scale)
	  {
	    this.scale = scale;
	  }

	  /**
	   * The underscore from the field name carries into getScale_chs and setScale_chs, and this
	   * value is stored separately from scale; setting one never changes the other.
	   */
	  public float getScale_chs()
	  {
	    return this.scale_chs;
	  }

	  public void setScale_chs(float scale_chs)
	  {
	    this.scale_chs = scale_chs;
	  }

	  public float getShaft()
	  {
	    return this.shaft;
	  }

	  public void setShaft(float shaft)
	  {
	    this.shaft = shaft;
	  }

	  public float getTorque()
	  {
	    return this.torque;
	  }

	  public void setTorque(float torque)
	  {
	    this.torque = torque;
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
