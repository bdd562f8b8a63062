/*
 * Declares a source of doubles, which RandomUtility scales onto an integer range.
 */
package fenrarix.random;

public interface ProbabilityDistribution {
    public double generate();
}
