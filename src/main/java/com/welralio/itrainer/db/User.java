package com.welralio.itrainer.db;

/**
 * Plain holder for one row of the USER table, with no validation. Field name = column name.
 * A new user plays audio, swings again automatically and opens on the dashboard, as the
 * "no current user" fallbacks of DatabaseTool answer; its login-screens XML starts empty.
 */
public class User {
	  private int age;
	  /**
	   * These initializers run on every new User, so a loader must set false explicitly to switch
	   * an option off.
	   */
	  private boolean bAutoSwingAgain = true;
	  /**
	   * true opens on "DASHBOARD", false on "3DMODE".
	   */
	  private boolean bDefaultScreen = true;
	  /**
	   * true for a left-handed player (XML tag bLeftHander).
	   */
	  private boolean bDominantHand;
	  private String email;
	  /**
	   * Only setFirstLoginScreen(null) can make this null.
	   */
	  private String firstLoginScreen = "";
	  private boolean gender;
	  private int handicap;
	  private double height;
	  private boolean isPlayAudio = true;
	  /**
	   * It stays 0 until set; the table does not generate keys.
	   */
	  private int key;
	  private String name;
	  private String password;
	  private boolean unit;
	  /**
	   * The getter and setter share this array with the caller; no copy is made.
	   */
	  private byte[] userImg;
	  private double weight;

	  /**
	   * Leaves the fields at their initial values; use the setters to fill them.
	   */
	  public User()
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

	  public String getPassword()
	  {
	    return this.password;
	  }

	  public void setPassword(String password)
	  {
	    this.password = password;
	  }

	  public String getEmail()
	  {
	    return this.email;
	  }

	  public void setEmail(String email)
	  {
	    this.email = email;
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

	  public boolean isbDominantHand()
	  {
	    return this.bDominantHand;
	  }

	  public void setbDominantHand(boolean bDominantHand)
	  {
	    this.bDominantHand = bDominantHand;
	  }

	  public boolean isUnit()
	  {
	    return this.unit;
	  }

	  public void setUnit(boolean unit)
	  {
	    this.unit = unit;
	  }

	  public String getFirstLoginScreen()
	  {
	    return this.firstLoginScreen;
	  }

	  public void setFirstLoginScreen(String firstLoginScreen)
	  {
	    this.firstLoginScreen = firstLoginScreen;
	  }

	  public boolean isPlayAudio()
	  {
	    return this.isPlayAudio;
	  }

	  public void setPlayAudio(boolean isPlayAudio)
	  {
	    this.isPlayAudio = isPlayAudio;
	  }

	  public int getHandicap()
	  {
	    return this.handicap;
	  }

	  public void setHandicap(int handicap)
	  {
	    this.handicap = handicap;
	  }

	  public boolean isbDefaultScreen()
	  {
	    return this.bDefaultScreen;
	  }

	  public void setbDefaultScreen(boolean bDefaultScreen)
	  {
	    this.bDefaultScreen = bDefaultScreen;
	  }

	  public boolean isbAutoSwingAgain()
	  {
	    return this.bAutoSwingAgain;
	  }

	  public void setbAutoSwingAgain(boolean bAutoSwingAgain)
	  {
	    this.bAutoSwingAgain = bAutoSwingAgain;
	  }
}
