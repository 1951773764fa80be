/*
 * Adds a RuleRecID string and the Isfav flag, false unless set, to the shared request fields.
 */
package com.garvono.dongdong.data;

public class SetFavouriteRequest extends BaseRequest {

	private String RuleRecID;
	private boolean Isfav;

	public String getRuleRecID() {
		return RuleRecID;
	}

	public void setRuleRecID(String ruleRecID) {
		RuleRecID = ruleRecID;
	}

	public boolean isIsfav() {
		return Isfav;
	}

	public void setIsfav(boolean isfav) {
		Isfav = isfav;
	}

}
