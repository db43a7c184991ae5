// Stand-in for the UC channel sign-in SDK (not served by any registry): only what this library calls.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final boolean payHistory;
	private final boolean logoutButton;

	public FeatureSwitch(boolean payHistory, boolean logoutButton) {
		this.payHistory = payHistory;
		this.logoutButton = logoutButton;
	}

	@Override
	public String toString() {
		return "FeatureSwitch(" + payHistory + ", " + logoutButton + ")";
	}
}
