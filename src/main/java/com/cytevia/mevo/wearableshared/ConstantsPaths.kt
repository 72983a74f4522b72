/*
 * Shared string constants used as message paths. Sender and receiver must use the exact same
 * string for a message to be matched, so change a value only on both sides at once.
 */
package com.cytevia.mevo.wearableshared

const val PATH_SEND_GRID = "/send-grid"
const val PATH_SEND_CLUB_LIST = "/send-club-list"
const val PATH_START_SESSION_ON_WEAR = "/start-session-on-phone"
const val PATH_CHANGE_SHOT_NUMBER_ON_WEAR = "/change-shot-number-on-wear"
const val PATH_OPEN_REVIEW_ON_WEAR = "/open-review-on-wear"
const val PATH_CLOSE_REVIEW_ON_WEAR = "/close-review-on-wear"
const val PATH_CLOSE_SESSION_ON_WEAR = "/end-session-on-phone"
const val PATH_WEAR_ASK_FOR_CLUBS = "/ask-for-clubs"
const val PATH_ASK_FOR_SESSION = "/ask-for-session"
const val PATH_SESSION_DATA = "/session-data"
const val PATH_RADAR_STATUS = "/radar-status"
const val PATH_REQUEST_OPEN = "/request-open"
/**
 * These two values mix underscores with hyphens, so any code matching them must copy the strings
 * exactly.
 */
const val PATH_ASK_FOR_RUN_LIVE = "/ask_for_run-live"
const val PATH_ASK_FOR_RUN_REVIEW = "/ask_for_run-review"

const val PATH_ASK_FOR_NEXT_SHOT_IN_REVIEW = "/ask-for-next-shot-in-review"
const val PATH_ASK_FOR_PREVIOUS_SHOT_IN_REVIEW = "/ask-for-previous-shot-in-review"
const val SELECT_NEW_CLUB_ON_WATCH = "/select-new-club-on-watch"
