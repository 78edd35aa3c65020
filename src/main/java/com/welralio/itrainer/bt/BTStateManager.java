package com.welralio.itrainer.bt;

/**
 * Process-wide holder of the current command state, reached only through static accessors.
 */
public class BTStateManager {
	/**
	 * Starts at 0 until setCurState is called.
	 */
	private int curCMDState = 0;



	/**
	 * Created lazily by getStateManager(); the null check is made again inside the lock.
	 */
	private static volatile BTStateManager stateManager = null;

	public static int getCurState() {
		return getStateManager().curCMDState;
	}

	public static void setCurState(int newState) {
		getStateManager().curCMDState = newState;
	}

	public static BTStateManager getStateManager() {
		if (stateManager == null) {
			synchronized (BTStateManager.class) {
				if (stateManager == null)
					stateManager = new BTStateManager();
			}
		}
		return stateManager;

	}
}
