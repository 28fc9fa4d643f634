/*
 * Names the two text filters the viewer can apply to cached pages.
 */
package unnamed;

enum FilterType {
  OVERPRINT,
  LINEFEED
}
