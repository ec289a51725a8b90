/*
 * Declares LoadMoreCallback, a marker interface that has no members.
 */
package app.loadmore

interface LoadMoreCallback {
}
