package auth

/** The name SignupRepositoryImpl gives the signup request type the graph binds it as. */
typealias SignupRepository = ProfileLocalSource
