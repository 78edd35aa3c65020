/*
 * Holds the figures for one swing as a mutable record of 38 fields, each with a plain getter and
 * setter and no computation or checks. An instance is either built empty and filled through
 * setters, or built in one call with the constructor that takes every field in declaration order.
 * The byte array is held by reference rather than copied. Clubkey, key and userkey are plain ints,
 * and nothing here ties them to any other object.
 */
package com.welralio.itrainer.db;

public class MasterSwing {
	   /**
	    * The fields are declared in alphabetical order, and the full constructor lists its
	    * parameters in that same order, so a new field's parameter goes at the matching position
	    * to keep the two lists aligned.
	    */
	   private float addrLie;
	   /**
	    * The nine fields addrm11 through addrm33 are named by two digits, each from 1 to 3; the
	    * class stores them as nine independent floats and never combines or checks them.
	    */
	   private float addrm11;
	   private float addrm12;
	   private float addrm13;
	   private float addrm21;
	   private float addrm22;
	   private float addrm23;
	   private float addrm31;
	   private float addrm32;
	   private float addrm33;
	   private float addrpress;
	   private float attack;
	   /**
	    * Backms, downms, imp, sos and tos are ints while most other values are floats, so any
	    * fractional value must be converted by the caller before it is stored in one of them.
	    */
	   private int backms;
	   private float ballmph;
	   private float bearing;
	   private float carry;
	   private int clubkey;
	   private float corrtwist;
	   private float deviation;
	   private int downms;
	   private int imp;
	   private float impface;
	   private float implie;
	   private float impmph;
	   private float imppath;
	   private float impshaft;
	   private float imptype;
	   private int key;
	   private float launchh;
	   private float launchv;
	   private float maxarc;
	   private float maxmph;
	   /**
	    * May be null, and no length is checked; the object keeps whatever array reference it is
	    * given.
	    */
	   private byte[] sensordata;
	   private int sos;
	   private float spinh;
	   private float spinv;
	   private int tos;
	   private int userkey;

	   /**
	    * Leaves every numeric field at 0 and sensordata null until the setters are called.
	    */
	   public MasterSwing()
	   {
	   }
	   
	   /**
	    * Takes all 38 values by position, with long runs of float parameters side by side. Because
	    * of that, swapping two arguments still compiles: passing addrm21 where addrm12 is expected
	    * stores each value in the other's field with no error, so call sites must follow the
	    * declared order exactly.
	    */
	   public MasterSwing(float addrLie, float addrm11, float addrm12, float addrm13, float addrm21, float addrm22, float addrm23, float addrm31, float addrm32, float addrm33, float addrpress, float attack, int backms, float ballmph, float bearing, float carry, int clubkey, float corrtwist, float deviation, int downms, int imp, 
	float impface, float implie, float impmph, float imppath, float impshaft, float imptype, int key, float launchh, float launchv, float maxarc, float maxmph, byte[] sensordata, int sos, float spinh, float spinv, int tos, int userkey)
	   {
	     this.addrLie = addrLie;
	     this.addrm11 = addrm11;
	     this.addrm12 = addrm12;
	     this.addrm13 = addrm13;
	     this.addrm21 = addrm21;
	     this.addrm22 = addrm22;
	     this.addrm23 = addrm23;
	     this.addrm31 = addrm31;
	     this.addrm32 = addrm32;
	     this.addrm33 = addrm33;
	     this.addrpress = addrpress;
	     this.attack = attack;
	     this.backms = backms;
	     this.ballmph = ballmph;
	     this.bearing = bearing;
	     this.carry = carry;
	     this.clubkey = clubkey;
	     this.corrtwist = corrtwist;
	     this.deviation = deviation;
	     this.downms = downms;
	     this.imp = imp;
	     this.impface = impface;
	     this.implie = implie;
	     this.impmph = impmph;
	     this.imppath = imppath;
	     this.impshaft = impshaft;
	     this.imptype = imptype;
	     this.key = key;
	     this.launchh = launchh;
	     this.launchv = launchv;
	     this.maxarc = maxarc;
	     this.maxmph = maxmph;
	     // The array is stored, not copied, so later writes to the caller's array show through
	     // getSensordata and into anything that reads this object.
	     this.sensordata = sensordata;
	     this.sos = sos;
	     this.spinh = spinh;
	     this.spinv = spinv;
	     this.tos = tos;
	     this.userkey = userkey;
	   }
	
	   public float getAddrLie()
	   {
	     return this.addrLie;
	   }

	   public void setAddrLie(float addrLie)
	   {
	     this.addrLie = addrLie;
	   }

	   public float getAddrm11()
	   {
	     return this.addrm11;
	   }

	   public void setAddrm11(float addrm11)
	   {
	     this.addrm11 = addrm11;
	   }

	   public float getAddrm12()
	   {
	     return this.addrm12;
	   }

	   public void setAddrm12(float addrm12)
	   {
	     this.addrm12 = addrm12;
	   }

	   public float getAddrm13()
	   {
	     return this.addrm13;
	   }

	   public void setAddrm13(float addrm13)
	   {
	     this.addrm13 = addrm13;
	   }

	   public float getAddrm21()
	   {
	     return this.addrm21;
	   }

	   public void setAddrm21(float addrm21)
	   {
	     this.addrm21 = addrm21;
	   }

	   public float getAddrm22()
	   {
	     return this.addrm22;
	   }

	   public void setAddrm22(float addrm22)
	   {
	     this.addrm22 = addrm22;
	   }

	   public float getAddrm23()
	   {
	     return this.addrm23;
	   }

	   public void setAddrm23(float addrm23)
	   {
	     this.addrm23 = addrm23;
	   }

	   public float getAddrm31()
	   {
	     return this.addrm31;
	   }

	   public void setAddrm31(float addrm31)
	   {
	     this.addrm31 = addrm31;
	   }

	   public float getAddrm32()
	   {
	     return this.addrm32;
	   }

	   public void setAddrm32(float addrm32)
	   {
	     this.addrm32 = addrm32;
	   }

	   public float getAddrm33()
	   {
	     return this.addrm33;
	   }

	   public void setAddrm33(float addrm33)
	   {
	     this.addrm33 = addrm33;
	   }

	   public float getAddrpress()
	   {
	     return this.addrpress;
	   }

	   public void setAddrpress(float addrpress)
	   {
	     this.addrpress = addrpress;
	   }

	   public float getAttack()
	   {
	     return this.attack;
	   }

	   public void setAttack(float attack)
	   {
	     this.attack = attack;
	   }

	   public int getBackms()
	   {
	     return this.backms;
	   }

	   public void setBackms(int backms)
	   {
	     this.backms = backms;
	   }

	   public float getBallmph()
	   {
	     return this.ballmph;
	   }

	   public void setBallmph(float ballmph)
	   {
	     this.ballmph = ballmph;
	   }

	   public float getBearing()
	   {
	     return this.bearing;
	   }

	   public void setBearing(float bearing)
	   {
	     this.bearing = bearing;
	   }

	   public float getCarry()
	   {
	     return this.carry;
	   }

	   public void setCarry(float carry)
	   {
	     this.carry = carry;
	   }

	   /**
	    * Only an int; this class does not check it against any club object, and it reads 0 if
	    * never set.
	    */
	   public int getClubkey()
	   {
	     return this.clubkey;
	   }

	   public void setClubkey(int clubkey)
	   {
	     this.clubkey = clubkey;
	   }

	   public float getCorrtwist()
	   {
	     return this.corrtwist;
	   }

	   public void setCorrtwist(float corrtwist)
	   {
	     this.corrtwist = corrtwist;
	   }

	   public float getDeviation()
	   {
	     return this.deviation;
	   }

	   public void setDeviation(float deviation)
	   {
	     this.deviation = deviation;
	   }

	   public int getDownms()
	   {
	     return this.downms;
	   }

	   public void setDownms(int downms)
	   {
	     this.downms = downms;
	   }

	   public int getImp()
	   {
	     return this.imp;
	   }

	   public void setImp(int imp)
	   {
	     this.imp = imp;
	   }

	   public float getImpface()
	   {
	     return this.impface;
	   }

	   public void setImpface(float impface)
	   {
	     this.impface = impface;
	   }

	   public float getImplie()
	   {
	     return this.implie;
	   }

	   public void setImplie(float implie)
	   {
	     this.implie = implie;
	   }

	   public float getImpmph()
	   {
	     return this.impmph;
	   }

	   public void setImpmph(float impmph)
	   {
	     this.impmph = impmph;
	   }

	   public float getImppath()
	   {
	     return this.imppath;
	   }

	   public void setImppath(float imppath)
	   {
	     this.imppath = imppath;
	   }

	   public float getImpshaft()
	   {
	     return this.impshaft;
	   }

	   public void setImpshaft(float impshaft)
	   {
	     this.impshaft = impshaft;
	   }

	   public float getImptype()
	   {
	     return this.imptype;
	   }

	   public void setImptype(float imptype)
	   {
	     this.imptype = imptype;
	   }

	   /**
	    * Reads 0 until set, by the constructor or setKey, like every other int field here.
	    */
	   public int getKey()
	   {
	     return this.key;
	   }

	   public void setKey(int key)
	   {
	     this.key = key;
	   }

	   public float getLaunchh()
	   {
	     return this.launchh;
	   }

	   public void setLaunchh(float launchh)
	   {
	     this.launchh = launchh;
	   }

	   public float getLaunchv()
	   {
	     return this.launchv;
	   }

	   public void setLaunchv(float launchv)
	   {
	     this.launchv = launchv;
	   }

	   public float getMaxarc()
	   {
	     return this.maxarc;
	   }

	   public void setMaxarc(float maxarc)
	   {
	     this.maxarc = maxarc;
	   }

	   public float getMaxmph()
	   {
	     return this.maxmph;
	   }

	   public void setMaxmph(float maxmph)
	   {
	     this.maxmph = maxmph;
	   }

	   /**
	    * Returns the stored array itself, so a caller that writes into it changes this object's
	    * sensor data as well.
	    */
	   public byte[] getSensordata()
	   {
	     return this.sensordata;
	   }

	   /**
	    * Keeps the caller's array without copying; passing null clears the data and is not
	    * rejected.
	    */
	   public void setSensordata(byte[] sensordata)
	   {
	     this.sensordata = sensordata;
	   }

	   public int getSos()
	   {
	     return this.sos;
	   }

	   public void setSos(int sos)
	   {
	     this.sos = sos;
	   }

	   public float getSpinh()
	   {
	     return this.spinh;
	   }

	   public void setSpinh(float spinh)
	   {
	     this.spinh = spinh;
	   }

	   public float getSpinv()
	   {
	     return this.spinv;
	   }

	   public void setSpinv(float spinv)
	   {
	     this.spinv = spinv;
	   }

	   public int getTos()
	   {
	     return this.tos;
	   }

	   public void setTos(int tos)
	   {
	     this.tos = tos;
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
