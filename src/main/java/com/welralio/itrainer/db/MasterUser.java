package com.welralio.itrainer.db;

/**
 * Plain holder for one row of the MASTERUSER table, with no validation. Keys below 999 are the
 * built-in masters; in-app users copied in as masters keep their USER key.
 */
public class MasterUser {
	  /**
	   * The field names match the MASTERUSER columns. Unlike User, there is no password, unit or
	   * screen settings.
	   */
	  private int age;
	  private boolean bDominantHand;
	  private String desc;
	  private String email;
	  private boolean gender;
	  private int handicap;
	  private double height;
	  /**
	   * It stays 0 until set; the table does not generate keys.
	   */
	  private int key;
	  private String name;
	  /**
	   * The getter and setter share this array with the caller; no copy is made.
	   */
	  private byte[] userImg;
	  private double weight;

	  /**
	   * Leaves the fields at their initial values; use the setters to fill them.
	   */
	  public MasterUser()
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

	  public String getDesc()
	  {
	    return this.desc;
	  }

	  public void setDesc(String desc)
	  {
	    this.desc = desc;
	  }

	  public byte[] getUserImg()
	  {
	    return this.userImg;
	  }

	  public void setUserImg(byte[] userImg)
	  {
	    this.userImg = userImg;
	  }

	  public int getAge()
	  {
	    return this.age;
	  }

	  public void setAge(int age)
	  {
	    this.age = age;
	  }

	  public boolean isGender()
	  {
	    return this.gender;
	  }

	  public void setGender(boolean gender)
	  {
	    this.gender = gender;
	  }

	  public double getWeight()
	  {
	    return this.weight;
	  }

	  public void setWeight(double weight)
	  {
	    this.weight = weight;
	  }

	  public double getHeight()
	  {
	    return this.height;
	  }

	  public void setHeight(double height)
	  {
	    this.height = height;
	  }

	  public int getHandicap()
	  {
	    return this.handicap;
	  }

	  public void setHandicap(int handicap)
	  {
	    this.handicap = handicap;
	  }

	  public boolean isbDominantHand()
	  {
	    return this.bDominantHand;
	  }

	  public void setbDominantHand(boolean bDominantHand)
	  {
	    this.bDominantHand = bDominantHand;
	  }

	  public String getEmail()
	  {
	    return this.email;
	  }

	  public void setEmail(String email)
	  {
	    this.email = email;
	  }
}
