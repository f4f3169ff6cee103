/*
 * Sets up the screen-size state the rest of the app depends on, then hands off to IntroActivity.
 * In onCreate, setResize reads the display width in pixels, passes it to a new Resize object built
 * on the application context, and saves it through AppController's database. Only after that does
 * it start IntroActivity and finish, so this screen never shows anything. The nested Test classes
 * describe how Gson binds a match-detail payload, down to the match id and the first goal's id.
 * The string fields hold payloads in the same relaxed JSON style as the server's replies.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.evvolio.manager.model.Goal;
import com.evvolio.manager.util.Resize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Never calls setContentView, so it has no layout. It exists only to run setResize once and then
 * move on to IntroActivity.
 */
public class DescriptionActivity extends Activity{

    // Sample JSON payloads in the server's response format
    String re = "{a: null, b: 3, c: as}";

    /**
     * A list-shaped reply: an integer code plus a result array of match records. Ids and scores
     * appear as quoted digit strings, and unplayed matches have null in their score, time and memo
     * fields. Because result is an array here, this shape cannot be bound to Test, whose result
     * field expects a single object.
     */
    String schedule = "{\ncode: 0,\nresult: [\n{\nmatch_id: \"58540\",\ngf: null,\nga: null,\nlast_time: null,\nlast_round: null,\nmom: null,\nmemo: null,\ninput_dt: \"2015-09-25 10:30:58\",\nhp: null,\nap: null,\nteam_id: \"1\",\nschedule: \"2015-11-07 16:00:00\",\ntitle: \"미정\",\nstadium_id: \"0\",\nlocation: \"가산디지털단지운동장\",\ntype: \"match\",\ncover_pic: null,\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"50410\",\ngf: null,\nga: null,\nlast_time: null,\nlast_round: null,\nmom: null,\nmemo: null,\ninput_dt: \"2015-09-09 11:09:42\",\nhp: null,\nap: null,\nteam_id: \"1\",\nschedule: \"2015-10-03 18:00:00\",\ntitle: \"KOF\",\nstadium_id: \"10698\",\nlocation: \"관악사 운동장\",\ntype: \"match\",\ncover_pic: null,\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"57802\",\ngf: null,\nga: null,\nlast_time: null,\nlast_round: null,\nmom: null,\nmemo: null,\ninput_dt: \"2015-09-22 05:34:15\",\nhp: null,\nap: null,\nteam_id: \"1\",\nschedule: \"2015-09-26 17:00:00\",\ntitle: \"풋살경기\",\nstadium_id: \"17\",\nlocation: \"가산 디지털산업단지 풋살 1구장\",\ntype: \"team\",\ncover_pic: \"/img/cover/edc9f7e8e464c975282c433f67e20ecb\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"56002\",\ngf: \"3\",\nga: \"2\",\nlast_time: \"60\",\nlast_round: \"3\",\nmom: \"32\",\nmemo: \"2연패 극복 유부남 3인방 전원참석 골키퍼 문가람의 슈퍼세이브 5개 더운날씨에도 모두 열심히 뛰느라 수고함 점심식사-시골집 02-000-0000 관악구 낙성대로 22-7 서울아카데미타운\",\ninput_dt: \"2015-09-16 04:45:59\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-09-19 11:00:00\",\ntitle: \"FC 샤르망\",\nstadium_id: \"1877\",\nlocation: \"관악구민운동장\",\ntype: \"match\",\ncover_pic: \"/img/cover/28daa511050758a29689867695cceec3\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"50120\",\ngf: \"1\",\nga: \"7\",\nlast_time: \"115\",\nlast_round: \"5\",\nmom: \"73621\",\nmemo: \"\",\ninput_dt: \"2015-09-08 08:19:29\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-09-12 14:00:00\",\ntitle: \"스피드\",\nstadium_id: \"3560\",\nlocation: \"서울공업고등학교\",\ntype: \"match\",\ncover_pic: \"/img/cover/19e4ee26baf66fcb8b4bd44ebab1a873\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"49372\",\ngf: \"2\",\nga: \"3\",\nlast_time: \"100\",\nlast_round: \"4\",\nmom: \"1\",\nmemo: \"6경기 무패기록이 깨졌습니다. 약 3개월 만에 선수출신이 다수 포함된 강팀을 만났습니다. 수비지역에서 실책성 플레이로 인한 실점이 있었지만 골키퍼를 포함한 수비진은 경기 끝까지 집중력을 잃지 않고 좋은 경기를 펼쳤습니다. 미드필드 진영에서의 볼 소유 능력과 패스미스로 인해 쉽게 빼앗기고 공격까지 연결되지 못했던 부분은 앞으로 팀이 한 단계 발전하기 위해 해결해야할 문제입니다.\",\ninput_dt: \"2015-09-05 11:34:48\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-09-05 20:00:00\",\ntitle: \"FC원터치\",\nstadium_id: \"16\",\nlocation: \"가산 디지털산업단지 축구장\",\ntype: \"match\",\ncover_pic: \"/img/cover/c035f32714fc2ca7b5cf1dad99f2df4a\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"46625\",\ngf: \"9\",\nga: \"1\",\nlast_time: \"0\",\nlast_round: \"1\",\nmom: \"73620\",\nmemo: \"- 표나무 선수가 통산 첫번째 골을 기록했습니다 - 8골차이 승리로 팀 통산 최다 골득실 차 경기가 됐습니다 - 6경기 연속 무패로 팀 통산 최다연속 무패 기록을 경신했습니다 - 8명의 선수가 골을 넣었습니다\",\ninput_dt: \"2015-08-25 01:51:26\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-08-29 09:00:00\",\ntitle: \"사커매니아\",\nstadium_id: \"10698\",\nlocation: \"관악사 운동장\",\ntype: \"match\",\ncover_pic: \"/img/cover/92e00491f2e12dab7185f0dd86481651\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"40914\",\ngf: null,\nga: null,\nlast_time: null,\nlast_round: null,\nmom: null,\nmemo: null,\ninput_dt: \"2015-08-01 03:29:26\",\nhp: null,\nap: null,\nteam_id: \"1\",\nschedule: \"2015-08-22 12:00:00\",\ntitle: \"여름휴가\",\nstadium_id: \"0\",\nlocation: \"대성리\",\ntype: \"team\",\ncover_pic: \"/img/cover/2fe3ec8f19951e800b26f203a28f545a\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"42058\",\ngf: null,\nga: null,\nlast_time: null,\nlast_round: null,\nmom: null,\nmemo: null,\ninput_dt: \"2015-08-06 08:33:07\",\nhp: null,\nap: null,\nteam_id: \"1\",\nschedule: \"2015-08-15 18:00:00\",\ntitle: \"자체전\",\nstadium_id: \"10698\",\nlocation: \"관악사 운동장\",\ntype: \"team\",\ncover_pic: \"/img/cover/f1c7545f4a6db392385f54c60b27f1d1\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"40769\",\ngf: \"5\",\nga: \"2\",\nlast_time: \"75\",\nlast_round: \"3\",\nmom: \"12455\",\nmemo: \"수비는 비교적 안정적이었지만 마지막 집중력이 아쉬웠고 앞으로 미드필더에서 역할을 확실히 나눠서 뛰어주길 바란다. 계속 이기는 경기로 분위기를 계속 이어나갔으면 좋겠다. 풋플러 화이팅!\",\ninput_dt: \"2015-07-31 10:39:20\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-08-08 20:00:00\",\ntitle: \"라인테크\",\nstadium_id: \"16\",\nlocation: \"가산 디지털산업단지 축구장\",\ntype: \"match\",\ncover_pic: \"/img/cover/21516b9bc2e8ae024c255427f361e626\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"39921\",\ngf: \"8\",\nga: \"3\",\nlast_time: \"125\",\nlast_round: \"5\",\nmom: \"86867\",\nmemo: \"수비의 안정감과 강한 공격력으로 상대를 압도하는 경기였다. 키퍼의 실수와 심판의 안일한 PK판정이 아쉬움으로 남았다. 이 경기에서 나온 기록 - 지난 2014년 12월 21일 Faker FC와의 경기 이후 37경기만에 최다득점입니다. - 2015년 최다득점 경기입니다. - 남궁별선수가 처음으로 MOM에 선정됐습니다. - 남궁별선수가 처음으로 해트트릭을 기록했습니다.\",\ninput_dt: \"2015-07-27 09:11:15\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-08-01 20:00:00\",\ntitle: \"라인테크\",\nstadium_id: \"16\",\nlocation: \"가산 디지털산업단지 축구장\",\ntype: \"match\",\ncover_pic: \"/img/cover/cfc4f9c715def79f1052a84f928a0f50\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"39354\",\ngf: \"2\",\nga: \"2\",\nlast_time: \"70\",\nlast_round: \"4\",\nmom: \"32\",\nmemo: \"\",\ninput_dt: \"2015-07-24 13:40:41\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-07-25 16:00:00\",\ntitle: \"FC 레이징\",\nstadium_id: \"137\",\nlocation: \"수도전기공업고등학교\",\ntype: \"match\",\ncover_pic: \"/img/cover/063566b102b970b91fe2fbdb5ecb1f68\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"39355\",\ngf: \"4\",\nga: \"1\",\nlast_time: \"50\",\nlast_round: \"2\",\nmom: \"15\",\nmemo: \"1쿼터 다들 잘했음 공격이랑 수비가 탄탄 수비에 하람이가 잘함 3쿼터 1골을 먹혔지만 1골을 다시 받아오려는 투지가 좋았다\",\ninput_dt: \"2015-07-24 13:43:57\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-07-25 16:00:00\",\ntitle: \"FC 리시오\",\nstadium_id: \"137\",\nlocation: \"수도전기공업고등학교\",\ntype: \"match\",\ncover_pic: \"/img/cover/f0b117543c7ad26e7d9508857154657d\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"37516\",\ngf: \"3\",\nga: \"1\",\nlast_time: \"75\",\nlast_round: \"3\",\nmom: \"73620\",\nmemo: \"수비는 전체적으로 안정되었으나 뒷심부족으로 실점을 하였다. 하지만 수비에 의한 실점보단 공격에서 여러번의 찬스에도 불구하고 골결정력의 부족이팀이 쉽게 경기를 가져갈 수 있는 기회를 놓친 것이 패배의 큰 원인이다. 앞으로 공격에서 침착한 마무리를 신경쓰자\",\ninput_dt: \"2015-07-14 01:42:20\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-07-18 16:00:00\",\ntitle: \"FC 레이징\",\nstadium_id: \"137\",\nlocation: \"수도전기공업고등학교\",\ntype: \"match\",\ncover_pic: \"/img/cover/51d07d0bb304018ff7191efe02bfd624\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n},\n{\nmatch_id: \"37517\",\ngf: \"1\",\nga: \"2\",\nlast_time: \"25\",\nlast_round: \"2\",\nmom: \"73620\",\nmemo: \"최근에 수비력이 좋아졌다. 이번경기 후반에 체력저하로 인해 공을 가지지 않은 사람의 움직임이 좋지 못했으니 다음 경기에 신경을 쓰도록 하자.\",\ninput_dt: \"2015-07-14 01:42:50\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1\",\nschedule: \"2015-07-18 16:00:00\",\ntitle: \"FC 올레\",\nstadium_id: \"137\",\nlocation: \"수도전기공업고등학교\",\ntype: \"match\",\ncover_pic: \"/img/cover/48d1311999e71c1dfa3bc74d97b2c2f4\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\"\n}\n]\n}";

    /**
     * A detail-shaped reply that fits Test: result is an object holding match, hth, goal and
     * attend. Test.Result declares only match and goal, so Gson drops hth and attend, since it
     * ignores keys with no matching field. Several goal entries carry member_id "0" and null
     * names, so only their ids and match ids are dependable.
     */
    String response = "{\ncode: 1,\nresult: {\nmatch: {\nmatch_id: \"23949\",\ngf: \"3\",\nga: \"5\",\nlast_time: \"0\",\nlast_round: \"1\",\nmom: null,\nmemo: \"무단불참 : 고은비, 여준기, 탁보라, 우지안, 편하율, 노시온\",\ninput_dt: \"2015-06-25 02:40:49\",\nhp: \"0\",\nap: \"0\",\nteam_id: \"1769\",\nschedule: \"2015-05-03 07:00:00\",\ntitle: \"fc중랑구시티\",\nstadium_id: \"1877\",\nlocation: \"관악구민운동장\",\ntype: \"match\",\ncover_pic: \"/img/cover/9b22bc0f38d9f593c8e040f568101d4b\",\nis_cup: \"0\",\ntime_per_round: \"0\",\nround: \"0\",\nteam_nm: \"fc champion\",\nmom_back_no: null,\nmom_member_nm: null,\nmom_position_nm: null,\nmom_position_cd: null\n},\nhth: {\ngf: \"3\",\nga: \"5\",\nwin: \"0\",\ndraw: \"0\",\nlose: \"1\"\n},\ngoal: [\n{\nmatch_goal_id: \"130446\",\nmatch_id: \"23949\",\nas_member_id: \"12757\",\nmember_id: \"12759\",\ngoal_time: \"0\",\ntype: \"1\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: \"류다온\",\nas_member_nm: \"변새롬\"\n},\n{\nmatch_goal_id: \"130447\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"0\",\ngoal_time: \"0\",\ntype: \"0\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: null,\nas_member_nm: null\n},\n{\nmatch_goal_id: \"130448\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"13201\",\ngoal_time: \"0\",\ntype: \"1\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: \"곽누리\",\nas_member_nm: null\n},\n{\nmatch_goal_id: \"130449\",\nmatch_id: \"23949\",\nas_member_id: \"12759\",\nmember_id: \"13201\",\ngoal_time: \"0\",\ntype: \"1\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: \"곽누리\",\nas_member_nm: \"류다온\"\n},\n{\nmatch_goal_id: \"130450\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"0\",\ngoal_time: \"0\",\ntype: \"0\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: null,\nas_member_nm: null\n},\n{\nmatch_goal_id: \"130451\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"0\",\ngoal_time: \"0\",\ntype: \"0\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: null,\nas_member_nm: null\n},\n{\nmatch_goal_id: \"130452\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"0\",\ngoal_time: \"0\",\ntype: \"0\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: null,\nas_member_nm: null\n},\n{\nmatch_goal_id: \"130453\",\nmatch_id: \"23949\",\nas_member_id: \"0\",\nmember_id: \"0\",\ngoal_time: \"0\",\ntype: \"0\",\ninput_dt: \"2015-06-25 02:40:50\",\ngoal_member_nm: null,\nas_member_nm: null\n}\n],\nattend: [\n{\nmatch_id: \"23949\",\nmember_id: \"12741\",\nteam_id: \"1769\",\nmember_nm: \"허태오\",\nposition: \"GK\",\nback_no: \"1\",\nuser_id: \"4030\",\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: \"\",\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12770\",\nteam_id: \"1769\",\nmember_nm: \"주아름\",\nposition: \"DMF\",\nback_no: \"8\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"13201\",\nteam_id: \"1769\",\nmember_nm: \"곽누리\",\nposition: \"ST\",\nback_no: \"12\",\nuser_id: \"4033\",\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: \"\",\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"13204\",\nteam_id: \"1769\",\nmember_nm: \"함라온\",\nposition: \"ST\",\nback_no: \"17\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12757\",\nteam_id: \"1769\",\nmember_nm: \"변새롬\",\nposition: \"AMF\",\nback_no: \"18\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12752\",\nteam_id: \"1769\",\nmember_nm: \"차은솔\",\nposition: \"LWF\",\nback_no: \"27\",\nuser_id: \"4091\",\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: \"\",\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12769\",\nteam_id: \"1769\",\nmember_nm: \"맹하진\",\nposition: \"CB\",\nback_no: \"32\",\nuser_id: \"4096\",\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: \"\",\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12768\",\nteam_id: \"1769\",\nmember_nm: \"도예찬\",\nposition: \"DMF\",\nback_no: \"44\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"43593\",\nteam_id: \"1769\",\nmember_nm: \"봉세아\",\nposition: \"GK\",\nback_no: \"48\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12745\",\nteam_id: \"1769\",\nmember_nm: \"추해든\",\nposition: \"LWB\",\nback_no: \"80\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12762\",\nteam_id: \"1769\",\nmember_nm: \"육단비\",\nposition: \"LWF\",\nback_no: \"80\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12750\",\nteam_id: \"1769\",\nmember_nm: \"모새결\",\nposition: \"RWF\",\nback_no: \"80\",\nuser_id: null,\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"12759\",\nteam_id: \"1769\",\nmember_nm: \"류다온\",\nposition: \"AMF\",\nback_no: \"88\",\nuser_id: \"4027\",\nis_delete: \"0\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: \"\",\nrate_cnt: 0,\nrate_sum: null\n},\n{\nmatch_id: \"23949\",\nmember_id: \"58503\",\nteam_id: \"1769\",\nmember_nm: \"엄지후\",\nposition: \"CB\",\nback_no: \"90\",\nuser_id: null,\nis_delete: \"1\",\ninput_dt: \"2015-08-21 18:56:55\",\nis_cup: \"0\",\nprofile_pic: null,\nrate_cnt: 0,\nrate_sum: null\n}\n]\n}\n}";

    /**
     * Runs setResize first and only then fires the intent, so the width is measured and saved
     * before IntroActivity is asked to start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework requires the call through to Activity.onCreate. Leaving it out makes the
        // activity fail at runtime.
        super.onCreate(savedInstanceState);

        // Has to run while this activity is still attached to its window, because setResize gets
        // the display through getWindowManager.
        setResize();

        // An explicit intent naming IntroActivity inside this package, so no intent resolution
        // across apps is involved.
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        // Finishing right after startActivity takes this blank activity off the back stack.
        // Pressing back in IntroActivity then leaves the task instead of landing on an empty
        // screen.
        finish();


    }

    // Gson model for a match detail response
    public class Test {
        /**
         * Holds the payload's top-level code number, as an int. The samples show 0 for the list
         * reply and 1 for the detail reply.
         */
        int code;
        /**
         * Must be a JSON object in the payload. An array here, as in the schedule sample, makes
         * Gson fail instead of filling this field.
         */
        Result result;

        /**
         * Returns the parsed code unchanged. If the key was missing, this is 0, the int default.
         */
        public int getCode() {
            return code;
        }

        /**
         * Passes the call through result to match. If either was absent from the payload, the
         * chain dereferences null and throws NullPointerException.
         */
        public int getMatchId() {
            return result.getMatchId();
        }

        /**
         * Returns only the first goal's id, taken through Result.getMatchGoalId. It throws if
         * result is null or the goal list is empty.
         */
        public String getMatchGoalId() {
            return result.getMatchGoalId();
        }

        /**
         * Inner class that mirrors the payload's result object. Its field names must match the
         * JSON keys, except for goalList, which is renamed below.
         */
        public class Result {
            Match match;
            /**
             * SerializedName maps the JSON key "goal" onto goalList. Expose only matters if the
             * Gson instance is built to skip unannotated fields. In that case code, result and
             * match would all stay unset, because only goalList carries the annotation.
             */
            @Expose
            @SerializedName("goal")
            List<Goal> goalList = new ArrayList<>();


            /**
             * Reads the id through the nested Match object. If the match key was absent, match is
             * null and this throws.
             */
            public int getMatchId() {return match.getMatchId();}
            /**
             * Returns the live list, not a copy, so callers that change it change this Result too.
             */
            public List<Goal> getGoalList(){return goalList;}

            /**
             * Looks only at index 0. With the response sample that is the entry whose
             * match_goal_id is "130446", so the method returns "130446". An empty goal array
             * throws IndexOutOfBoundsException, and entries after the first are never consulted.
             * The id comes back as a String, while getMatchId returns an int.
             */
            public String getMatchGoalId(){
                return goalList.get(0).getMatchGoalId();
            }

            /**
             * Binds just match_id out of the match object. Gson ignores every other key in that
             * object, such as title, schedule and location.
             */
            public class Match {
                /**
                 * Declared int even though the payload sends a quoted string. Gson's int reader
                 * parses quoted digits, so "23949" becomes 23949, while a non-numeric string would
                 * make parsing throw.
                 */
                int match_id;

                public int getMatchId() {
                    return match_id;
                }
            }

        }
    }

    /**
     * Runs the same steps as onCreate: measure and store the width, start IntroActivity, finish.
     * Any caller must do this while the activity still has a window, because setResize needs the
     * window manager.
     */
    public void test() {
        setResize();

        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Measures the width once and fans the same value out two ways: to a new Resize, built on the
     * application context so it is not tied to this activity, which finishes right away, and to
     * the database through AppController, which has to be ready by then. Nothing here checks for a
     * zero or negative width, so whatever the display reports goes through unchanged.
     */
    public void setResize() {

        /*
        getting the screen resolution in Pixels
         */
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics in place from the default display. The values follow the current
        // orientation, so a phone whose short side is 1080 pixels reports 1080 in portrait but its
        // long side in landscape.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in physical pixels, not density-independent units. On a 1080-pixel-wide screen
        // this is 1080 at any density.
        int deviceWidth = metrics.widthPixels;


        /*
        Set up auto resizing for this screen width
         */
        new Resize(getApplicationContext(), deviceWidth);

        /*
        Store the screen width in Database
         */
        AppController.getDatabase().setDeviceWidth(deviceWidth);
    }
}
