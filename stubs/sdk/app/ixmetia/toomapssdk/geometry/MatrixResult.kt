// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.geometry

/** [from][to]: distances in metres, durations in seconds. */
class MatrixResult(val distances: List<List<Double>>?, val durations: List<List<Double>>?)
