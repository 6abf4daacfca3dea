package com.mingle.twine.models.response

/**
 * Answer of GET /v5/users/{id}/news_from_last_login; no caller reads it.
 */
class NewsFromLastLogin
