package cip.callagent;

/**
 * {@code RingerControllerAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the RingerController.
 */
interface RingerControllerAccess {
}
