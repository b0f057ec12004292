/*
 * Holds one row of a board listing as plain strings. Counts and the article number stay text until
 * a caller parses them: BoardLoadTask passes the last item's article number through
 * Integer.parseInt, and BoardFragment reads the url, subject and counts to open an article.
 * Markers form an ordered list that starts empty and grows only through addMarker.
 */
package com.draratec.kremlin.item;

import java.util.ArrayList;

public class BoardItem {
	
	private String date;
	private String writerId;
	private String url;
	private String commentCount;
	private String subject;
	/**
	 * Never null after construction, so getMarkerCount returns 0 for an item with no markers
	 * instead of failing.
	 */
	private ArrayList<String> markers;
	private String recommendCount;
	private String articleNumber;
	private String name;
	private String iconUrl;
	private String signature;
	private String attachment;
	private boolean highlighted;
	private boolean hidden;
	
	public BoardItem(){
		
		date = null;
		writerId = null;
		attachment = null;
		url = null;
		commentCount = null;
		name = null;
		markers = null;
		recommendCount = null;
		articleNumber = null;
		subject = null;
		iconUrl = null;
		// Both flags start false; BoardFragment ignores clicks on an item whose hidden flag is
		// true.
		hidden = false;
		signature = null;
		markers = new ArrayList<String>();
		highlighted = false;
	}
	
	/**
	 * Valid indices run from 0 to getMarkerCount() - 1; any other index makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public String getMarker(int i){
		return markers.get(i);
	}
	
	public void setIconUrl(String iconUrl){
		this.iconUrl = iconUrl;
	}
	
	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}
	
	public boolean isHighlighted(){
		return highlighted;
	}
	
	public String getIconUrl(){
		return this.iconUrl;
	}
	
	public void addMarker(String marker){
		markers.add(marker);
	}
	
	public void setRecommendCount(String recommendCount){
		this.recommendCount = recommendCount;
	}
	
	public boolean isHidden(){
		return hidden;
	}
	
	public int getMarkerCount(){
		return markers.size();
	}
	
	public void setArticleNumber(String articleNumber){
		this.articleNumber = articleNumber;
	}
	
	public String getRecommendCount(){
		return recommendCount;
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	public String getArticleNumber(){
		return articleNumber;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getSubject(){
		return subject;
	}
	
	public void setCommentCount(String commentCount){
		this.commentCount = commentCount;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getCommentCount(){
		return commentCount;
	}
	
	public void setWriterId(String writerId){
		this.writerId = writerId;
	}
	
	public String getName(){
		return name;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	
	public String getWriterId(){
		return writerId;
	}
	
	public String getDate(){
		return date;
	}
}
