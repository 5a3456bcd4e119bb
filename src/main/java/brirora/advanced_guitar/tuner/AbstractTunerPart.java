/*
 * Declares another empty abstract class that adds no members of its own.
 */
package brirora.advanced_guitar.tuner;

public abstract class AbstractTunerPart
{
}
