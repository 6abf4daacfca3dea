/*
 * The property is named search_result with no annotation, so Gson reads that key directly.
 */
package com.mingle.twine.models.response

import com.mingle.twine.models.FeedVideo

data class VideoFeedResponse(var search_result: List<FeedVideo>)
