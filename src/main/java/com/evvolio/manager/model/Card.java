package com.evvolio.manager.model;

/**
 * Card.java [Model Layer] 경기 카드 담당
 * 
 */
public class Card {

	int card_id;		// 카드 아이디
	int match_id;		// 경기 아이디
	int member_id;		// 멤버 아이디
	String member_nm;	// 멤버 이름
	/**
	 * card_type and card_time are plain ints with no range check here.
	 */
	int card_type;		// 카드 종류
	int card_time;		// 카드 발급 시간
	
	/**
	 * All fields are set together. Before this is called, the ints are 0 and the name is null.
	 */
	public void setCard(int card_id, int match_id, int member_id, String member_nm, int card_type, int card_time) {
		this.card_id 	= card_id;
		this.match_id 	= match_id;
		this.member_id 	= member_id;
		this.member_nm 	= member_nm;
		this.card_type 	= card_type;
		this.card_time 	= card_time;
	}
	
	public int getCardId() { return card_id; }
	
	public int getMatchId() { return match_id; }

	public int getMemberId() { return member_id; }
	
	public String getMemberName() { return member_nm; }
	
	public int getCardType() { return card_type; }
	
	public int getCardTime() { return card_time; }
	
}
