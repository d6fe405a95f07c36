/*
 * Checks and indexes a set of agents by the dependency names they declare. The constructor keys
 * agents by name and builds a reverse map from each dependency to the agents that need it, failing
 * fast on an unknown name. validateDependencies rejects self-dependencies and cycles with a
 * depth-first walk, validateErrorAgents rejects error agents that have dependencies, and
 * getRootAgents picks the agents that can start first. getDependents tells a caller which agents
 * to notify when one becomes ready, and allAgentsReady reports whether every indexed agent has
 * reached ready.
 */
package com.netflix.mediaclient.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AgentDependencyResolver {
    /**
     * When two agents share a name, the later one wins because put replaces the earlier entry.
     */
    private Map<String, Agent> agentsByName;
    /**
     * Maps a dependency name to the agents that declare it, in gameAgents order; a name listed
     * twice in one array puts that agent in the list twice.
     */
    private Map<String, List<Agent>> dependentsByName;

    /**
     * Filled from agentsInitializedOnError; getRootAgents leaves these agents out, and
     * validateErrorAgents requires that none of them declare dependencies.
     */
    private List<Agent> agentsToInitOnError;
    /**
     * The agents on the current path of one recursive walk; cleared by validateDependencies before
     * the next walk starts.
     */
    private List<Agent> visitedAgents = new ArrayList<Agent>();

    AgentDependencyResolver(Agent[] gameAgents, Agent[] agentsInitializedOnError) {
        this.agentsByName = new HashMap<>();
        this.dependentsByName = new HashMap<>();
        this.agentsToInitOnError = new ArrayList<>();
        if (gameAgents == null) {
            throw new IllegalArgumentException("validateDependencies: agents list can not be null!");
        } else {

            for (Agent agent : gameAgents) {
                // Only gameAgents are indexed, so error agents are seen by getDependents and
                // allAgentsReady only if they are also in gameAgents.
                this.agentsByName.put(agent.getName(), agent);
            }

            if (agentsInitializedOnError != null) {
                int length = agentsInitializedOnError.length;

                for(int i = 0; i < length; ++i) {
                    Agent agent = agentsInitializedOnError[i];
                    this.agentsToInitOnError.add(agent);
                }
            }

            // Runs last because it looks every dependency up in agentsByName, which has to be
            // complete first.
            this.buildDependentsMap(gameAgents);
        }
    }

    /**
     * Depth-first walk from currentAgent; reaching the root again, or any agent already on the
     * path to this one, counts as a cycle and throws.
     */
    private void checkCircularDependency(String rootAgent, Agent currentAgent) {
        this.visitedAgents.add(currentAgent);
        if (currentAgent.getDependencies() != null) {
            for (String dependencyName : currentAgent.getDependencies()) {
                // The root is matched ignoring case, but the agentsByName lookup below is
                // case-sensitive.
                if (rootAgent.equalsIgnoreCase(dependencyName)) {
                    throw new IllegalArgumentException("Agents " + rootAgent + " and " + currentAgent.getName() + " has direct circular dependency! Fix it!");
                }

                Agent dependencyAgent = this.agentsByName.get(dependencyName);

                if (dependencyName == null) {
                    throw new IllegalArgumentException("Check dependency list for service agent " + currentAgent.getName() + ". It declares dependency on " + dependencyName + " and that service agent is not in service provider map!");
                }

                // Example: B depends on C and C depends on B; a walk that reaches B holds [B, C]
                // by the time it looks at C's dependency B, finds B already on the path, and
                // throws.
                if (this.visitedAgents.contains(dependencyAgent)) {
                    throw new IllegalArgumentException("You have circular dependency between " + dependencyAgent.getName() + " and " + currentAgent.getName());
                }

                this.checkCircularDependency(rootAgent, dependencyAgent);
            }

        }
        // Taking the agent off on the way back keeps only the current path in the list, so a
        // shared dependency reached twice, as in A→B→D and A→C→D, is not taken for a cycle.
        this.visitedAgents.remove(currentAgent);
    }

    /**
     * A null dependency array counts as none; the first name not found in agentsByName throws.
     */
    private void buildDependentsMap(Agent[] agents) {
        for (Agent agent : agents) {
            String[] dependencies = agent.getDependencies();
            if (dependencies != null) {
                for (String dependencyName : dependencies) {
                    Agent dependencyAgent = this.agentsByName.get(dependencyName);
                    if (dependencyAgent == null) {
                        throw new IllegalArgumentException("Service agent " + dependencyName + " is not found!");
                    }

                    List dependents = this.dependentsByName.get(dependencyAgent.getName());
                    if (dependents == null) {
                        dependents = new ArrayList();
                        this.dependentsByName.put(dependencyAgent.getName(), dependents);
                    }

                    dependents.add(agent);
                }
            }
        }

    }

    /**
     * Returns once the list runs out and throws at the first error agent with a non-empty
     * dependency array; an empty array counts as no dependencies.
     */
    final void validateErrorAgents() {
        if (this.agentsToInitOnError != null) {
            Iterator iterator = this.agentsToInitOnError.iterator();

            Agent errorAgent;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                errorAgent = (Agent)iterator.next();
            } while(errorAgent.getDependencies() == null || errorAgent.getDependencies().length <= 0);

            throw new IllegalArgumentException("ServiceProviderImpl:init:: agentsToInitOnError can not have any dependencies!");
        }
    }

    final void validateDependencies() {
        Iterator iterator = this.agentsByName.values().iterator();

        while(iterator.hasNext()) {
            Agent agent = (Agent)iterator.next();
            String agentName = agent.getName();
            if (agent.getDependencies() != null && agent.getDependencies().length > 0) {
                for (String dependencyName : agent.getDependencies()) {
                    // Self-reference is caught here because checkCircularDependency starts from
                    // the dependency, not from the agent.
                    if (agentName.equalsIgnoreCase(dependencyName)) {
                        throw new IllegalArgumentException("Agent can not be dependent on itself!");
                    }

                    Agent dependencyAgent = this.agentsByName.get(dependencyName);

                    if (dependencyName == null) {
                        throw new IllegalArgumentException("Check dependency list for service agent " + agent.getName() + ". It declares dependency on " + dependencyName + " and that service agent is not in service provider map!");
                    }

                    // Each dependency of each agent starts its own walk with that agent as the
                    // root.
                    this.checkCircularDependency(agentName, dependencyAgent);
                    this.visitedAgents.clear();
                }
            }
        }
    }

    /**
     * Returns an empty array both for a null name and for an agent that nothing depends on;
     * otherwise a new array copied from the dependents list.
     */
    final Agent[] getDependents(String fromWhom) {
        if (fromWhom == null) {
            return new BaseAgent[0];
        } else {
            List dependents = this.dependentsByName.get(fromWhom);
            return dependents == null ? new BaseAgent[0] : (Agent[])dependents.toArray(new Agent[dependents.size()]);
        }
    }

    /**
     * Stops at the first agent that is not ready; an empty map gives true.
     */
    final boolean allAgentsReady() {
        Iterator iterator = this.agentsByName.values().iterator();

        Agent agent;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            agent = (Agent)iterator.next();
        } while(agent.isReady());

        return false;
    }

    /**
     * The list is created in the constructor and never replaced, so this returns a copy of it,
     * empty when no error agents were given.
     */
    final Agent[] getAgentsToInitOnError() {
        return this.agentsToInitOnError == null ? new BaseAgent[0] : (Agent[])this.agentsToInitOnError.toArray(new Agent[this.agentsToInitOnError.size()]);
    }

    /**
     * The inner loops skip error agents and agents with a non-empty dependency array, and the
     * outer loop collects what is left, in HashMap order rather than input order. Throws when
     * nothing is left, since then every agent would be waiting on another.
     */
    public final List<Agent> getRootAgents() {
        List resultList = new ArrayList();
        Iterator iterator = this.agentsByName.values().iterator();

        while(true) {
            Agent agent;
            do {
                do {
                    if (!iterator.hasNext()) {
                        if (resultList.size() > 0) {
                            return resultList;
                        }

                        throw new IllegalArgumentException("All service agents had dependencies! Check your configuration!");
                    }

                    agent = (Agent)iterator.next();
                } while(this.agentsToInitOnError != null && this.agentsToInitOnError.contains(agent));
            } while(agent.getDependencies() != null && agent.getDependencies().length > 0);

            resultList.add(agent);
        }
    }
}
