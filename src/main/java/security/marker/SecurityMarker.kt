/*
 * Declares no members, so implementing it adds only the type itself.
 */
package security.marker

interface SecurityMarker
