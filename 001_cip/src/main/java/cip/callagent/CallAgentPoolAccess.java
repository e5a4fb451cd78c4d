package cip.callagent;

/**
 * {@code CallAgentPoolAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the CallAgentPool.
 */
interface CallAgentPoolAccess {
}
