// Stand-in for the Facebook SDK's Sharer: its Result carries the id of the post a share made.
package com.facebook.share;

/**
 * Something that shares content; {@link Result} is what a successful share reports.
 */
public interface Sharer {

    /** The result of a share: the id of the new post. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
