/*
 * Static helpers for the friend list: a case-insensitive substring search by name, and a
 * conversion of selected friends to a comma-separated id string.
 */
package com.alvanor.designcase.app.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookHelper {
	public static List<FacebookFriendModel> findFriendsByName(String searchText, List<FacebookFriendModel> friendList){
		List<FacebookFriendModel> searchFriends = new ArrayList<FacebookFriendModel>();
		if(searchText.length() == 0){
			return searchFriends;
		}else{
			searchText = searchText.toLowerCase();
		}
		
		boolean textHaveFacebookSymbol = Character.valueOf(searchText.charAt(0)).toString().equalsIgnoreCase("@");
		
		if(textHaveFacebookSymbol){
			
			int textLength = searchText.length();
			if(textLength == 1){
				return searchFriends;
			}
			searchText = searchText.substring(1, textLength);
			searchText = searchText.toLowerCase();
		}
		System.out.println("findFriendsByName " + searchText);
		for(FacebookFriendModel friend : friendList){
			String friendName = friend.getName().toLowerCase();
			if(friendName.contains(searchText)){
				searchFriends.add(friend);
			}
		}
		return searchFriends;
	}
	
	/**
	 * With friendSelectedOnly, friends marked alwaysSelect are skipped. The ids are joined through
	 * List.toString with its brackets cut off, giving '1, 2'; no ids gives an empty string.
	 */
	public static String convertFriendListIds(List<FacebookFriendModel> friendList, boolean friendSelectedOnly){
		List<String> ids = new ArrayList<String>();
		for(FacebookFriendModel friend : friendList){
			if(friendSelectedOnly){
				if(friend.isSelect() &&  !friend.isAlwaysSelect()){
					ids.add(friend.getId());
				}
				
			}else{
				if(friend.isSelect() == true){
					ids.add(friend.getId());
				}
			}
			
		}
		if(ids.size() == 0){
			
			return "";
		}else{
			String strIds = ids.toString();
			return strIds.substring(1, strIds.length() -1);
		}
		
	}
}
