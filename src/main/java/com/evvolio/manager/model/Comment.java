/*
 * Holds one match comment, with all four fields written together by setComment; until that call
 * the ints are 0 and the text is null.
 */
package com.evvolio.manager.model;

/**
 * Comment.java [Model Layer] 코멘트 담당
 * 
 */
public class Comment {
	
	int comment_id;		// 코멘트 아이디
	int match_id;		// 경기 아이디
	String comment;		// 코멘트
	int comment_time;	// 시간
	
	public void setComment(int comment_id, int match_id, String comment, int comment_time) {
		this.comment_id = comment_id;
		this.match_id = match_id;
		this.comment = comment;
		this.comment_time = comment_time;
	}
	
	public int getCommentId() { return comment_id; }
	
	public int getMatchId() { return match_id; }
	
	public String getComment() { return comment; }
	
	public int getCommentTime() { return comment_time; }
}
