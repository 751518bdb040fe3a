/*
 * An EditText that turns typed words into friend tags. After each user edit the watcher reads the
 * word under the cursor, searches friendList for names containing it, and asks the listener to
 * show or hide a suggestion list. When the host calls addTagFriend with the chosen friend, that
 * word is replaced by the full name and the friend joins tagFriendList with its start offset.
 * Later edits shift those offsets, and a deletion inside a tag removes the whole name.
 * disableTextWatcher is raised around each programmatic change so the watcher skips its own edits.
 * setListener must come before any typing, since the watcher and tag methods call the listener
 * without a null check.
 */
package com.alvanor.designcase.app.facebook;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alvanor.designcase.app.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookEditText extends EditText {
	/**
	 * Friends currently tagged in the text, each holding its start offset; shiftTagFriends keeps
	 * those offsets in step with edits.
	 */
	private List<FacebookFriendModel> tagFriendList;
	/**
	 * Pool searched for suggestions; setFriendList replaces it wholesale.
	 */
	private List<FacebookFriendModel> friendList;
	/**
	 * Text as of the previous watcher pass; its length difference from the current text gives the
	 * signed size of each edit.
	 */
	private String mLastText = "";
	/**
	 * Range of the last search query, which addTagFriend replaces with the chosen name; both are
	 * -1 when the last word did not start a search.
	 */
	private int lastStartPosition;
	private int lastEndPosition;
	/**
	 * True when the last query followed an '@'; addTagFriend copies it onto the friend, where it
	 * picks the id format.
	 */
	private boolean isSpecialCharacter;
	/**
	 * Raised while this class edits the text itself, so the watcher only resyncs mLastText instead
	 * of searching or shifting tags.
	 */
	private boolean disableTextWatcher;
	private FacebookEditTextListener listener;
	
	public FacebookEditTextListener getListener() {
		return listener;
	}
	public void setListener(FacebookEditTextListener listener) {
		this.listener = listener;
	}
	public List<FacebookFriendModel> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<FacebookFriendModel> friendList) {
		this.friendList = friendList;
	}
	/**
	 * Returns the live list, so getShareMessage and callers see tags as they change.
	 */
	public List<FacebookFriendModel> getTagFriendList() {
		return tagFriendList;
	}
	
	
	public FacebookEditText(Context context) {
		super(context);
		
		this.init();
	}
	
	
	public FacebookEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.init();
	}
	
	public FacebookEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.init();
	}
	
	/**
	 * Loads the typeface named by the Regular string resource, creates both lists and installs the
	 * watcher that drives searching and tag tracking.
	 */
	private void init() {
		String rRegular = getResources().getString(R.string.Regular);
		if (rRegular != null) {
			Typeface fontRegular = Typeface.createFromAsset(this.getContext().getAssets(), rRegular);
			this.setTypeface(fontRegular);
		}
		
		this.tagFriendList = new ArrayList<FacebookFriendModel>();
		this.friendList = new ArrayList<FacebookFriendModel>();
		
		
		TextWatcher textWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			

			}

			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
				if (disableTextWatcher) { return; }

			}

			public void afterTextChanged(Editable editable) {
				// During programmatic edits the watcher only hides suggestions and resyncs
				// mLastText, so the next user edit is measured against the new text.
				if (disableTextWatcher) { 
					
					listener.showListView(false);
					mLastText = editable.toString();
					return; 
				}
				
				String text = editable.toString();

				int selectionStart = FacebookEditText.this.getSelectionStart();
				// Positive for insertions, zero or negative for deletions; for example, typing one
				// character gives 1 and deleting two gives -2.
				int length = text.length() - mLastText.length();

				// In mLastText the edit ends at selectionStart - length; the tags from there on move
				// with it. A deletion looks for the tag it hit before they move.
				boolean inTag = findFriendAtTextPostion(selectionStart) != null;
				shiftTagFriends(selectionStart - length, length);

				boolean isBackspace = false;
				// An edit that leaves the cursor at 0 or empties the field ends any search.
				if (selectionStart == 0 || editable.length() == 0) {
					mLastText = text;
					listener.showListView(false);
					return;
				}
				// A length of zero, such as a same-size replacement, takes the deletion path.
				if (length > 0) {
					System.out.println("moving forward");
				} else {
					isBackspace = true;
					System.out.println("moving backward");
				}

				// Deletions never search; they only remove the tag the cursor was in before the
				// shift.
				if (isBackspace) {
					if (inTag) {
						removeFriendAtTextPosition(selectionStart);
					}
					mLastText = text;
					return;
				}
				
				// For an insertion this is the index after the nearest whitespace before the
				// cursor; for example, cursor 7 in 'Hi @Ann' gives 3.
				int wordIndex = findStartWordPosition(selectionStart, text, isBackspace);
				// When a space was just typed at the end, the word start equals the length; for
				// example, 'Hi ' with cursor 3 gives 3, then 2, the space, so the next check
				// closes the list.
				if (wordIndex == text.length()) {
					wordIndex = wordIndex - 1;
				}
				System.out.println("length " + editable.length() + " " + "word "
						+ wordIndex);
				System.out.println("char at 1");
				Character wordStartChar = editable.charAt(wordIndex);
				boolean whiteSpaceAddOn = Character.isWhitespace(wordStartChar);
				if (whiteSpaceAddOn) {
					listener.showListView(false);
					System.out.println("on check null");
					mLastText = text;
					
					return;
				}
                
				// Typing into a word that starts inside a tag removes the tag and stops; the
				// removal runs with the watcher disabled, and that pass resyncs mLastText.
				boolean found = removeFriendAtTextPosition(wordIndex);
				if (found) { return; }
				

				System.out.println("char at 2");
				/* lay ki tu dau' */
				Character startWord = text.charAt(wordIndex);
				String strChar = startWord.toString();
				// Only a word starting with an upper-case letter or '@' starts a search; any other
				// start clears the stored query range.
				if (!Character.isUpperCase(startWord)
						&& !strChar.equalsIgnoreCase("@")) {
					listener.showListView(false);
					lastStartPosition = -1;
					lastEndPosition = -1;
					isSpecialCharacter = false;
					
					
				} else {
					/* lay khoang` cua ke' tiep */
					// The query runs from the word start to the cursor.
					int endWord = selectionStart;
					isSpecialCharacter = false;
					int searchIndex = wordIndex;
					// For '@' both the query and the range to replace start after the symbol, so
					// the '@' stays in the text; for example, '@An' searches 'An'.
					if (strChar.equalsIgnoreCase("@")) {
						/* neu la` tag tu* Facebook */
						searchIndex = wordIndex + 1;
						isSpecialCharacter = true;
						
					}
					String searchQuery = editable.subSequence(searchIndex,
							endWord).toString();
					System.out.println("searchquery " + searchQuery);

					List<FacebookFriendModel> searchFriends = FacebookHelper.findFriendsByName(searchQuery, friendList);
					listener.updateFriendList(searchFriends);
					if (searchFriends.size() > 0) {
						listener.showListView(true);
						
					} else {
						listener.showListView(false);
						
					}
					
					// Stored so addTagFriend knows which characters to replace.
					lastStartPosition = searchIndex;
					lastEndPosition = endWord;
					
					
				}
				
				mLastText = text;
				System.out.println("cursor start " + FacebookEditText.this.getSelectionStart()  + " wordIndex " +  wordIndex);

			}

		};

		this.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Returns where the word that ends at the cursor begins. Backward moves return the cursor
	 * itself. Forward moves scan left for whitespace down to index 1 and return the index after
	 * it, or 0 if none is found.
	 */
	private int findStartWordPosition(int selectionStart,String text,boolean isMovingBackward){
		if (selectionStart == 0) {
			return 0;
		}
		
		if (isMovingBackward) {
			return selectionStart;
	}else{
		/* di chuyen ve truoc */
		int length = text.length();
		for (int i = selectionStart - 1; i > 0; i--) {
			Character charStartWord = text.charAt(i);
			boolean whiteSpaceAddOn = Character
					.isWhitespace(charStartWord);
			if (whiteSpaceAddOn) {
				
				return i +1;
			}

		}
		
	}
		
	return 0;
	}
	
	/**
	 * Returns the first tag whose inclusive range holds the offset, or null; 'Ann' at 3 covers
	 * offsets 3 to 5, so cursor 6, just after the name, is not inside it.
	 */
	private FacebookFriendModel findFriendAtTextPostion(int cursorStart){
		for(FacebookFriendModel friend : tagFriendList){
			if(cursorStart >= friend.getStartPosition() && cursorStart <= friend.getEndPosition()){
				return friend;
			}
		}
		return null;
	}

	/**
	 * Moves the tags that start at or after from by the given number of characters.
	 */
	private void shiftTagFriends(int from, int by){
		// A negative amount moves tags back; only startPosition is stored, since the end is
		// derived from it.
		for(FacebookFriendModel friend : tagFriendList){
			if(friend.getStartPosition() >= from){
				friend.setStartPosition(friend.getStartPosition() + by);
			}
		}
	}
	
	/**
	 * Deletes the tag holding the offset from the text and from tagFriendList, unselects it and
	 * returns true. It returns false when no tag is there, or when an edit throws, in which case
	 * the field is reset.
	 */
	private boolean removeFriendAtTextPosition(int cursorStart){
		FacebookFriendModel selectFriend = findFriendAtTextPostion(cursorStart);
		if(selectFriend != null){
			try{
				listener.showListView(false);
			disableTextWatcher = true;
			Editable editable = this.getText();
			tagFriendList.remove(selectFriend);
			selectFriend.setSelect(false);
			// Removes name.length() - 1 characters starting at the tag start: the deletion that
			// hit the tag has already taken one. The tags after it move back.
			editable.replace(selectFriend.getStartPosition(), selectFriend.getEndPosition(), "");
			// For example, 'Ann' at 3 ends at 5, so the replace removes two characters and tags
			// starting at 4 or later move by -2.
			shiftTagFriends(selectFriend.getStartPosition() + 1, selectFriend.getStartPosition() - selectFriend.getEndPosition());
			
			disableTextWatcher = false;
			
			
			return true;
			}catch (IndexOutOfBoundsException e){
				handleEditTextException();
				return false;
			}catch (Exception e){
				handleEditTextException();
				return false;
			}
		}
		
		return false;
	}
	/**
	 * Falls back to an empty field: every tag is unselected and dropped and the text is cleared
	 * with the watcher off, so no offsets are left to drift from the text.
	 */
	private void handleEditTextException(){
		listener.showListView(false);
		disableTextWatcher = true;
		for(FacebookFriendModel tagFriend : tagFriendList){
			tagFriend.setSelect(false);
		}
		tagFriendList.clear();
		setText("");
		disableTextWatcher = false;
	}
	/**
	 * Replaces the last query range with the name plus a space, records the friend at
	 * lastStartPosition and moves the cursor to the end. For example, query 'An' at 4..6 with name
	 * 'Ann' shifts later tags by 3 + 1 - 2 = 2.
	 */
	public void addTagFriend(FacebookFriendModel friend){
		// The tags after the replaced word move by the change in length.
		shiftTagFriends(lastEndPosition, friend.getName().length() + 1 - (lastEndPosition - lastStartPosition));
		tagFriendList.add(friend);
		friend.setStartPosition(lastStartPosition);
		friend.setSelect(true);
		friend.setSpecialCharacter(isSpecialCharacter);
		disableTextWatcher = true;
		Editable editable = this.getText();
		editable.replace(lastStartPosition, lastEndPosition, friend.getName() + " ");
		String newString = editable.toString();
		// Both the text reset and the cursor move happen with the watcher off, so neither starts a
		// search.
		this.setText(newString);
		FacebookEditText.this.setSelection(newString.length());
		disableTextWatcher = false;
		listener.showListView(false);
	}
	
	/**
	 * Appends the name of each friend whose id is in the comma-separated string, matched after
	 * trimming and ignoring case, skipping those already selected. Each appended friend is
	 * selected and tagged at its append offset. index counts names appended by this call; for
	 * example, '1, 2' on an empty field gives 'Ann, Bob', with Bob at 5.
	 */
	public void updateTagFriendListString(String tagFriendList){
		this.listener.showListView(false);
		 String[] list = tagFriendList.split(",");
		 int index = 0;
		 for(String id : list){
			 for(FacebookFriendModel friend : this.friendList){
				     if(friend.getId().equalsIgnoreCase(id.trim()) && !friend.isSelect()){
                           disableTextWatcher = true;
                           friend.setSelect(true);
				    	   this.tagFriendList.add(friend);
				    	   Editable editable = this.getText();
				    	   // ", " goes before each appended name but the first.
				    	   if(index > 0){
				    		   editable.append(", ");
				    	   }
				    	   friend.setStartPosition(editable.length());
				    	   editable.append(friend.getName());
				    	    index ++;
				           
			               FacebookEditText.this.setSelection(editable.length());
			               disableTextWatcher = false;
			               
			               
				       
				       
				      
			     }
			 }
		 }
		
		   
	}
	/* parse message from tag friend */
	public String getShareMessage(){
		// Builds the outgoing text by replacing every occurrence of each tagged name with its id
		// format; for example, 'Hi Ann' becomes 'Hi @[id]', and '@Ann' typed after '@' also
		// becomes '@[id]'.
		Editable editable = this.getText();
		if(editable.length() == 0){
			return "";
		}
		String message = editable.toString();
		List<FacebookFriendModel> listTag = this.getTagFriendList();
		if(listTag.size() > 0){
				for(FacebookFriendModel selectFriend : listTag){
					message = message.replace(selectFriend.getName(), selectFriend.getFormatId());
			 }
		}
		
		return message;
	}
	
	/**
	 * Host callbacks: showListView toggles the suggestion list and updateFriendList hands it the
	 * current matches.
	 */
	public static interface FacebookEditTextListener{
		public void showListView(boolean flag);
		public void updateFriendList(List<FacebookFriendModel> searchFriends);
	}
}
