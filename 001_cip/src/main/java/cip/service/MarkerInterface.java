/*
 * Package-private interface that declares no methods and adds no behavior.
 */
package cip.service;

interface MarkerInterface
{
}
