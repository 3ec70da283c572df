/*
 * Process-wide static slot for the module's IMusicModuleTransfer; only this package can set it,
 * and getTransfer returns null until then.
 */
package com.yy.bimodule.music;

import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

public class TransferHolder {

	private static IMusicModuleTransfer transfer;

	public static IMusicModuleTransfer getTransfer() {
		return transfer;
	}

	static void setTransfer(IMusicModuleTransfer transfer) {
		TransferHolder.transfer = transfer;
	}
}
