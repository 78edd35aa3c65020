/*
 * Builds a test screen whose buttons each run one Runnable through the onClick helper. The buttons
 * open Bluetooth, open the device picker, query or drop the connection, queue command frames
 * (built by CmdDataParser or typed in as hex) and set the native language. Every frame goes
 * through send, which queues it on the TransmitEngine and shows its hex dump in infoText.
 */
package com.welralio.itrainer.bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welralio.itrainer.R;
import com.welralio.itrainer.bluetooth.activity.BluetoothActivity;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.jniplugins.JNIPluginsJNI;
import com.welralio.itrainer.utils.DataUtil;

/**
 * The developers' sensor console: each button sends one command frame to the connected sensor
 * and shows what was sent.
 */
public class BTActivity extends Activity {

	/**
	 * The status line that every action writes to.
	 */
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interface_bt);
		infoText = (TextView) findViewById(R.id.TextView_BT);

		onClick(R.id.button_open, new Runnable() {
			public void run() {
				ConnectionManager.getInstance(BTActivity.this).openBlueTooth();
			}
		});
		onClick(R.id.button_Search, new Runnable() {
			public void run() {
				startActivity(new Intent(BTActivity.this, BluetoothActivity.class));
			}
		});
		onClick(R.id.button_isconn, new Runnable() {
			public void run() {
				infoText.setText("connected: " + TransmitEngine.getInstance().isConnected());
			}
		});
		onClick(R.id.button_disconn, new Runnable() {
			public void run() {
				TransmitEngine.getInstance().disConnection();
				infoText.setText("disconnected");
			}
		});
		onClick(R.id.button_SendCMD, new Runnable() {
			public void run() {
				// The typed text is parsed as hex; a non-hex pair throws NumberFormatException.
				send(hexToBytes(((EditText) findViewById(R.id.editText_CMD)).getText().toString()));
			}
		});
		onClick(R.id.button_SendIDCMD, new Runnable() {
			public void run() {
				// The ID field must hold a decimal int; empty text throws NumberFormatException.
				send(CmdDataParser.Build_getAnaState(Integer.parseInt(((EditText) findViewById(R.id.editText_CMDID)).getText().toString())));
			}
		});
		onClick(R.id.button_CMD12, new Runnable() {
			public void run() {
				send(CmdDataParser.Build_getSwingFile());
			}
		});
		onClick(R.id.button_CMD13, new Runnable() {
			public void run() {
				send(CmdDataParser.Build_startGetFile(0));
			}
		});
		// Both cancel buttons share this one Runnable, so they send the same idle-mode frame.
		Runnable idle = new Runnable() {
			public void run() {
				send(CmdDataParser.Build_setIdleModeIniTrainer());
			}
		};
		onClick(R.id.button_cancelActTrue, idle);
		onClick(R.id.button_cancelActFalse, idle);
		onClick(R.id.button_Battery, new Runnable() {
			public void run() {
				send(CmdDataParser.Build_getBatteryUsageLevel());
			}
		});
		// Each language button gets its own Runnable holding its code.
		onClick(R.id.button_EN, language("en"));
		onClick(R.id.button_DE, language("de"));
		onClick(R.id.button_JA, language("ja"));
		onClick(R.id.button_back, new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	/**
	 * Wraps a Runnable as the button's click listener, so each button is wired in one line.
	 */
	private void onClick(int id, final Runnable action) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
	}

	private Runnable language(final String languageAB) {
		return new Runnable() {
			public void run() {
				JNIPluginsJNI.SetLanguageType(languageAB);
				infoText.setText("language: " + languageAB);
			}
		};
	}

	/**
	 * sendCmdInQueue queues the frame, and the label then shows it as hex, for example bytes 0x3C
	 * and 0x00 as "3C 00".
	 */
	private void send(byte[] frame) {
		TransmitEngine.getInstance().sendCmdInQueue(frame);
		infoText.setText("sent: " + DataUtil.getStringFromBytes(frame));
	}

	/** "3C 00 12" or "3c0012" to bytes */
	private static byte[] hexToBytes(String hex) {
		// Whitespace is removed first, so "3C 00 12" and "3c0012" both give six digits and three
		// bytes: 0x3C, 0x00 and 0x12.
		String digits = hex.replaceAll("\\s", "");
		// Integer division drops an odd last digit, so "3C0" gives one byte.
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// The pair is parsed as an int and then cast, so values above 0x7F survive: "FF" is
			// 255, stored as byte -1.
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
