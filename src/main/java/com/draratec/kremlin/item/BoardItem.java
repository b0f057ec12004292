package com.draratec.kremlin.item;

import java.util.ArrayList;

public class BoardItem {
	
	private String writerName;
	private String writerId;
	private String title;
	private String date;
	private String url;
	private ArrayList<String> comments;
	private String replies;
	private String time;
	private String views;
	private String articleNumber;
	private String signature;
	private String attachment;
	private boolean unread;
	private boolean hidden;
	
	public BoardItem(){
		
		writerName = null;
		writerId = null;
		attachment = null;
		title = null;
		date = null;
		views = null;
		comments = null;
		replies = null;
		time = null;
		url = null;
		articleNumber = null;
		hidden = false;
		signature = null;
		comments = new ArrayList<String>();
		unread = false;
	}
	
	public String getComment(int i){
		return comments.get(i);
	}
	
	public void setArticleNumber(String articleNumber){
		this.articleNumber = articleNumber;
	}
	
	public void setUnread(boolean unread){
		this.unread = unread;
	}
	
	public boolean isUnread(){
		return unread;
	}
	
	public String getArticleNumber(){
		return this.articleNumber;
	}
	
	public void addComment(String comment){
		comments.add(comment);
	}
	
	public void setReplies(String replies){
		this.replies = replies;
	}
	
	public boolean isHidden(){
		return hidden;
	}
	
	public int getCommentCount(){
		return comments.size();
	}
	
	public void setTime(String time){
		this.time = time;
	}
	
	public String getReplies(){
		return replies;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getTime(){
		return time;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setViews(String views){
		this.views = views;
	}
	
	public String getDate(){
		return date;
	}
	
	public void setWriterId(String writerId){
		this.writerId = writerId;
	}
	
	public String getViews(){
		return views;
	}
	
	public void setWriterName(String nickname){
		writerName = nickname;
	}
	
	public String getWriterId(){
		return writerId;
	}
	
	public String getWriterName(){
		return writerName;
	}
}
