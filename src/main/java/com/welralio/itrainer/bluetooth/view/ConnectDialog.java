/*
 * Builds and shows three Android confirmation dialogs for one Bluetooth device: pair, unpair and
 * disconnect. Each dialog shows the device name and address with an action button and a cancel
 * button. The action runs through BluetoothBonder or ConnectionManager, and any exception it
 * throws is only printed. Every show method stores its new dialog in one field, so getAlertDialog
 * returns whichever dialog was shown last.
 */
package com.welralio.itrainer.bluetooth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.welralio.itrainer.R;
import com.welralio.itrainer.bluetooth.control.BluetoothBonder;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.vo.BlueBox;

public class ConnectDialog {
    /**
     * The device whose name and address fill every dialog message and whose BluetoothDevice each
     * action button acts on; it is set once in the constructor.
     */
    private BlueBox device;
    /**
     * Null until one of the three show methods runs; each call overwrites it, so an earlier dialog
     * can no longer be reached through this class.
     */
    private AlertDialog alertDialog ;
  
    public ConnectDialog(BlueBox device){
        this.device=device;
    }
    public void show(Activity services){
      // Mode 0 is the private mode; entries in this file are keyed by MAC address string, with a
      // saved display name as the value.
      SharedPreferences sharedPrefs = services.getSharedPreferences("BLUETOOTH_DEVICE_INFO", 0);
      String deviceMac = device.getDevice().getAddress(); 
      // A name saved for this MAC wins, and with no entry the device's own name is used. Only this
      // dialog reads the saved name; the other two always show device.getName().
      String deviceName=sharedPrefs.getString(deviceMac, device.getName());
      
      alertDialog=new AlertDialog.Builder(services)
      .setMessage(services.getString(R.string.device_name)+deviceName
          +services.getString(R.string.address)+device.getMacAddress())
          .setNeutralButton(R.string.pair_string,new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  try {
                      BluetoothDevice btDevice = device.getDevice();
                      // createBond receives the device's runtime class along with the device. Any
                      // exception is caught and printed, and the dialog closes on the click either
                      // way, so the user sees no error.
                      BluetoothBonder.createBond(btDevice.getClass(), btDevice);
                      
                  }catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          }).setNegativeButton(R.string.blue_cancle_text, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  Log.i("show", "dialog.dismiss()");
              }
          }).show();
    }
    
    /**
     * 解除关联
     * @param activity
     */
    public void removeBond(Activity activity){
        alertDialog=new AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.device_name)+device.getName()
                +activity.getString(R.string.address)+device.getMacAddress())
                .setNeutralButton(R.string.blue_no_pair,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            BluetoothDevice btDevice = device.getDevice();
                            // Same pattern as pairing: a failure shows up only in the printed
                            // stack trace.
                            BluetoothBonder.removeBond(btDevice.getClass(), btDevice);        
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(R.string.blue_cancle_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();                
                    }
                }).show();
    }
    
    /***
     * 断开连接
     * @param context
     */
    public void disConnectionDialog(Context context){
        alertDialog=new AlertDialog.Builder(context).setMessage(context.getString(R.string.device_name)+device.getName()
                +context.getString(R.string.address)+device.getMacAddress())
                .setNeutralButton(R.string.blue_disconnect,new DialogInterface.OnClickListener() {           
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConnectionManager manager;
                        try {
                            // The singleton lookup sits inside the try with the disconnect, so an
                            // exception from either is printed and swallowed.
                            manager = ConnectionManager.getInstance();
                            manager.disConnection(device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }    
                    }
                }).setNegativeButton(R.string.blue_cancle_text, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Returns the dialog from the last show call, or null if none has been shown yet, so callers
     * must check for null before dismissing it.
     */
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

}
