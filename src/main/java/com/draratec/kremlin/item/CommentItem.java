package com.draratec.kremlin.item;

public class CommentItem {
	
	private String nickname;
	private String imageUrl;
	private String time;
	private String date;
	private int level;
	private String content;
	private String writerId;
	private boolean reply;
	
	public CommentItem(){
		reply = false;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public void setReply(boolean reply){
		this.reply = reply;
	}
	
	public boolean isReply(){
		return reply;
	}
	
	public String getContent(){
		return content;
	}
	
	public void setWriterId(String id){
		writerId = id;
	}
	
	public String getWriterId(){
		return writerId;
	}
	
	public void setTime(String time){
		this.time = time;
	}
	
	public String getTime(){
		return time;
	}
	
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public void setImageUrl(String url){
		imageUrl = url;
	}
	
	public String getDate(){
		return date;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
}
