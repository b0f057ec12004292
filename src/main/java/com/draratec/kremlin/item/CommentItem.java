/*
 * Carries one comment of an article as a mutable bean: who wrote it, when, its text, an integer
 * level and an optional image reference. Every field is filled through its setter after
 * construction; attachedImage starts false and level reads 0 until set.
 */
package com.draratec.kremlin.item;

public class CommentItem {
	
	private String nickname;
	private String commentId;
	private String date;
	private String comment;
	private int level;
	private String userId;
	private String imageUrl;
	private boolean attachedImage;
	
	public CommentItem(){
		attachedImage = false;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public void setAttachedImage(boolean attachedImage){
		this.attachedImage = attachedImage;
	}
	
	/**
	 * Reports only the stored flag, independent of whether imageUrl was set, so callers must keep
	 * the two consistent.
	 */
	public boolean hasAttachedImage(){
		return attachedImage;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public void setImageUrl(String url){
		imageUrl = url;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	
	public String getDate(){
		return date;
	}
	
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setComment(String comment){
		this.comment = comment;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public void setCommentId(String id){
		commentId = id;
	}
	
	public String getComment(){
		return comment;
	}
	
	public String getCommentId(){
		return commentId;
	}
}
