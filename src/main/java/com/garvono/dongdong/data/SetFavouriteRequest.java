package com.garvono.dongdong.data;

public class SetFavouriteRequest {

	private String RuleRecID;
	private boolean Isfav;
	private User user;
	private Role role;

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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
