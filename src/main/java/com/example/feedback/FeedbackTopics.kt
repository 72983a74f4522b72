/*
 * Chooses which topics each app family offers and turns them into localized labels. The Mevo list
 * leaves out camera problems. Each label keeps its topic's list index, so a picked index maps back
 * to a Topic through the same list.
 */
package com.example.feedback

import android.content.Context
import com.example.feedback.FeedbackFactory.Topic

val skillsAndVxTopicList = listOf(
    Topic.Suggestions,
    Topic.Radar_tracking_problems,
    Topic.Radar_connection_problems,
    Topic.Radar_camera_problems,
    Topic.App_problems,
    Topic.Data_sync_problems
)

val mevoGolfTopicList = listOf(
    Topic.Suggestions,
    Topic.Radar_tracking_problems,
    Topic.Radar_connection_problems,
    Topic.App_problems,
    Topic.Data_sync_problems
)

/**
 * Labels follow the context's current locale, because each resource id is resolved at call time.
 */
fun getSkillsAndVxTopicsToDisplay(context: Context): Array<CharSequence> {
    val topicNames = mutableListOf<CharSequence>()

    for (topic in skillsAndVxTopicList) {
        topicNames.add(context.getString(topic.description))
    }

    return topicNames.toTypedArray()
}

fun getMevoGolfTopicsToDisplay(context: Context): Array<CharSequence> {
    val topicNames = mutableListOf<CharSequence>()

    for (topic in mevoGolfTopicList) {
        topicNames.add(context.getString(topic.description))
    }

    return topicNames.toTypedArray()
}
