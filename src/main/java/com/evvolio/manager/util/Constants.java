/*
 * Holds the service endpoint URLs and local folder names as compile-time string constants, with no
 * logic or state. Each endpoint URL is built by appending a path to one of two API base URLs, so
 * changing a base URL moves every endpoint derived from it.
 */
package com.evvolio.manager.util;

public class Constants {
    public static class API{
        public static final String EVVOLIO_CDN = "http://cdn.service.example";
        public static final String EVVOLIO_CUP = "http://cup.service.example";
        /**
         * Within API the simple name EVVOLIO means this string field, not the sibling nested
         * class, because Java resolves an ambiguous name to a variable before a type.
         */
        public static final String EVVOLIO = "https://service.example/api/";
        public static final String PLAYER = "https://player.service.example/api/";
        public static final String LOGIN = EVVOLIO+"auth/login";
        public static final String JOIN = EVVOLIO+"auth/join";
        public static final String CHECK_ID = EVVOLIO+"auth/dup_id_chk";
        public static final String SEND_EMAIL = EVVOLIO+"auth/send_passwd";

        /**
         * Constants ending in a slash are prefixes that need a further path segment appended;
         * those without one are complete endpoints.
         */
        public static final String TEAM_RECORD = EVVOLIO+"team/record/";
        public static final String TEAM_DETAIL = EVVOLIO+"team/detail/";
        public static final String TEAM_MODIFY = EVVOLIO+"team/modify";
        public static final String TEAM_MODIFY_PW = EVVOLIO+"team/modify_pw";
        public static final String TEAM_DISCONNECT = EVVOLIO+"team/remove_user/";

        public static final String MEMBER_ADD = EVVOLIO+"member/add";
        public static final String MEMBER_ALL = EVVOLIO+"member/all/";
        public static final String MEMBER_MODIFY = EVVOLIO+"member/modify/";
        public static final String MEMBER_REMOVE = EVVOLIO+"member/del/";

        public static final String MATCH_MAKE = EVVOLIO+"match/make";
        public static final String MATCH_MODIFY = EVVOLIO+"match/modify/";
        public static final String MATCH_COVER_PIC = EVVOLIO+"match/cover_pic/";
        public static final String MATCH_DETAIL = EVVOLIO+"match/detail/";
        public static final String MATCH_REMOVE = EVVOLIO+"match/remove/";
        public static final String MATCH_ATTEND = EVVOLIO+"match/attend/";
        public static final String MATCH_RESULT = EVVOLIO+"match/result/";
        public static final String MATCH_RESULT_DETAIL = EVVOLIO+"match/result_detail/";

        public static final String COMMON_POSITION = EVVOLIO+"common/position_code/";
        public static final String COMMON_UPLOAD = EVVOLIO+"common/file_upload";
        public static final String COMMON_STADIUM_LIST = EVVOLIO+"common/stadium_list";

        public static final String CUP_LIST = EVVOLIO+"cup/all/";
        public static final String CUP_DETAIL = EVVOLIO+"cup/detail/";
        public static final String CUP_ENTRY = EVVOLIO+"cup/entry/";
        public static final String CUP_APPLY = EVVOLIO+"cup/apply/";
        public static final String CUP_CANCEL = EVVOLIO+"cup/cancel/";

        public static final String TEAM_SCHEDULE = EVVOLIO+"team/schedule/";
        public static final String TEAM_JOIN_CODE = EVVOLIO+"team/get_request_code";

        /**
         * Only these two derive from the PLAYER base; STADIUM_ADD below goes back to the EVVOLIO
         * base.
         */
        public static final String PLAYER_MODIFY = PLAYER+"user/modify";
        public static final String PLAYER_DETAIL = PLAYER+"member/detail/";
        public static final String STADIUM_ADD = EVVOLIO+"stadium/add";
    }

    public static class EVVOLIO{
        /**
         * Relative folder paths; the leading dot in .temp marks a hidden folder on Unix-style file
         * systems such as Android's.
         */
        public static final String DEFAULT_PATH = "Evvolio/.temp";
        public static final String SHARE_FOLDER = "Evvolio/matchImage";
        public static final String DEFAULT_FOLDER = "Evvolio";
    }

}
