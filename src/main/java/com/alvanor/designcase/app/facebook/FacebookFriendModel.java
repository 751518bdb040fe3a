/*
 * Holds one friend built from a profile, with state for two screens: selection flags for the
 * picker, and a text offset plus id format for a tag in FacebookEditText. The end offset is
 * derived from the start and the name length, so only the start needs moving when text shifts.
 */
package com.alvanor.designcase.app.facebook;

import com.sromku.simple.fb.entities.Profile;

public class FacebookFriendModel {
	private String name;
	private String avatarUrl;
	private String id;
	private boolean isSpecialCharacter;
	private int startPosition;
	private boolean isSelect;
	/**
	 * Set for friends passed in as already tagged; the picker won't unselect them and leaves them
	 * out of the returned ids.
	 */
	private boolean alwaysSelect;
	
	public FacebookFriendModel(Profile profile){
		this.name = profile.getName();
		avatarUrl = "https://graph.facebook.com/" + profile.getId() +  "/picture?width=100&height=100";
		id = profile.getId();
		isSelect = false;
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getSearchString(){
		return this.name;
	}
	public int getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
	/**
	 * Inclusive index of the name's last character: 'Ann' at 3 ends at 5.
	 */
	public int getEndPosition() {
		return startPosition + name.length()-1;
	}
	
	public String getId() {
		return id;
	}
	/* cau truc id dung` trong Facebook */
	public String getFormatId(){
		if(isSpecialCharacter ){
			return "[" + id + "]";
		}
		return "@[" + id + "]";
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isSpecialCharacter() {
		return isSpecialCharacter;
	}
	public void setSpecialCharacter(boolean isSpecialCharacter) {
		this.isSpecialCharacter = isSpecialCharacter;
	}

	public boolean isAlwaysSelect() {
		return alwaysSelect;
	}

	public void setAlwaysSelect(boolean alwaysSelect) {
		this.alwaysSelect = alwaysSelect;
	}


	
}
