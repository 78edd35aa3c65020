/*
 * Holds the figures for one swing as a mutable record: the same 38 fields as MasterSwing, with the
 * same names and types, plus datetime, implean, masterswingkey and scores. It has only the default
 * constructor, so each instance starts with numeric fields at 0 and datetime and sensordata null,
 * and is filled through setters. The two classes share no base type and no conversion method, so
 * moving data between them means copying each field by hand.
 */
package com.welralio.itrainer.db;

import java.util.Date;

public class Swing
{
  private float addrLie;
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
  private int backms;
  private float ballmph;
  private float bearing;
  private float carry;
  private int clubkey;
  private float corrtwist;
  /**
   * Holds a java.util.Date by reference; Date is mutable, so changing the stored object elsewhere
   * changes this swing's timestamp too.
   */
  private Date datetime;
  private float deviation;
  private int downms;
  private int imp;
  private float impface;
  private float implean;
  private float implie;
  private float impmph;
  private float imppath;
  private float impshaft;
  private float imptype;
  /**
   * Reads 0 until setKey runs, because no constructor here assigns any field.
   */
  private int key;
  private float launchh;
  private float launchv;
  /**
   * A plain int; nothing in this class ties it to an existing MasterSwing or checks it, and it
   * reads 0 until set.
   */
  private int masterswingkey;
  private float maxarc;
  private float maxmph;
  private int scores;
  /**
   * May be null, and its length is not checked; getSensordata and setSensordata pass the same
   * array reference in and out.
   */
  private byte[] sensordata;
  private int sos;
  private float spinh;
  private float spinv;
  private int tos;
  private int userkey;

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

  public int getClubkey()
  {
    return this.clubkey;
  }

  public void setClubkey(int clubkey)
  {
    this.clubkey = clubkey;
  }
  /**
   * These accessors sit next to the clubkey ones rather than in field order; where they are placed
   * has no effect on behaviour.
   */
  public int getMasterswingkey(){
	  return this.masterswingkey;
  }
  public void setMasterswingkey(int masterswingkey){
	  this.masterswingkey = masterswingkey;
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
   * Returns the stored array itself, so writes by the caller change this swing's data.
   */
  public byte[] getSensordata()
  {
    return this.sensordata;
  }

  /**
   * Stores the caller's array without copying it, and null is accepted.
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

  /**
   * Returns the stored Date object itself rather than a copy, so a caller that changes it changes
   * this swing.
   */
  public Date getDatetime()
  {
    return this.datetime;
  }

  public void setDatetime(Date datetime)
  {
    this.datetime = datetime;
  }
  /**
   * Reads 0 until setScores runs; this class does no scoring and only keeps the value it is given.
   */
  public int getScores() {
    return this.scores;
  }

  public void setScores(int scores)
  {
    this.scores = scores;
  }
  
  /**
   * MasterSwing has no implean field, so when data is copied over from one, this value stays 0
   * unless it is set separately.
   */
  public float getImplean()
  {
	return this.implean;
   }

  public void setImplean(float implean)
  {
	this.implean = implean;
  }
}
