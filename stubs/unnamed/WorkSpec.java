package unnamed;

/**
 * Stands for WorkManager's WorkSpec: one unit of work, its constraints and its generation.
 */
public final class WorkSpec {
    public final String id;
    public final Constraints constraints;
    public final int generation;

    public WorkSpec(String id, Constraints constraints, int generation) {
        this.id = id;
        this.constraints = constraints;
        this.generation = generation;
    }
}
