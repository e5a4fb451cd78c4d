package cip.util;

/**
 * Common base of the constant value classes (UniqueId, TextItem, ApplicationState, ...), whose
 * instances are compared by identity.
 */
public abstract class BaseValue
{
}
